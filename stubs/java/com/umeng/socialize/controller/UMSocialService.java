// Stands in for the UMeng social share SDK's UMSocialService; no-op share stand-in.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {

    void openShare(Activity activity, boolean forceShowPanel);

    SocializeConfig getConfig();

    void setShareMedia(BaseShareContent content);
}
