// Stands in for the UMeng social share SDK's UMSocialService; no-op share stand-in.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {

    /** openShare */
    void a(Activity activity, boolean forceShowPanel);

    /** getConfig */
    SocializeConfig c();

    /** setShareMedia */
    void a(BaseShareContent content);
}
