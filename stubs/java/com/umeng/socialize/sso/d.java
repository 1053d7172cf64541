// Stands in for the UMeng social share SDK's UMQQSsoHandler (obfuscated name d); no-op share stand-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class d {

    public d(Activity activity, String appId, String appKey) {
    }

    /** addToSocialSDK */
    public void i() {
    }
}
