// Stands in for the UMeng social share SDK's QZoneSsoHandler (obfuscated name b); no-op share stand-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b_2 {

    public b_2(Activity activity, String appId, String appKey) {
    }

    /** addToSocialSDK */
    public void i() {
    }
}
