// Stands in for the UMeng analytics agent under its obfuscated package (com.umeng.a); the same
// agent as com.umeng.analytics.MobclickAgent (no-op stand-in).
package com.umeng.a;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
        com.umeng.analytics.MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        com.umeng.analytics.MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        com.umeng.analytics.MobclickAgent.onPause(context);
    }
}
