// Stands in for the UMeng social share SDK's UMServiceFactory; no-op share stand-in: the service
// it gives opens no panel and shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        final SocializeConfig config = new SocializeConfig();
        return new UMSocialService() {
            @Override
            public void openShare(Activity activity, boolean forceShowPanel) {
            }

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            @Override
            public void setShareMedia(BaseShareContent content) {
            }
        };
    }
}
