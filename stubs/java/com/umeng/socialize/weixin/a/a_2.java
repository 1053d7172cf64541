// Stands in for the UMeng social share SDK's UMWXHandler (WeChat, obfuscated name a); no-op share stand-in.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

public class a_2 {

    public a_2(Activity activity, String appId, String appSecret) {
    }

    /** setToCircle */
    public void d(boolean toCircle) {
    }

    /** addToSocialSDK */
    public void i() {
    }
}
