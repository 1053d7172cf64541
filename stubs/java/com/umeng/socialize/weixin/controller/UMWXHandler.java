// Stands in for the UMeng social share SDK's UMWXHandler (WeChat); no-op share stand-in.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

public class UMWXHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
