// Stands in for the UMeng social share SDK's UMServiceFactory (obfuscated name a); no-op share
// stand-in: the service it gives opens no panel and shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class a_2 {

    /** getUMSocialService */
    public static UMSocialService a(String descriptor) {
        final SocializeConfig config = new SocializeConfig();
        return new UMSocialService() {
            @Override
            public void a(Activity activity, boolean forceShowPanel) {
            }

            @Override
            public SocializeConfig c() {
                return config;
            }

            @Override
            public void a(BaseShareContent content) {
            }
        };
    }
}
