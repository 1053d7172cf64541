// Stands in for the UMeng analytics agent under its obfuscated name (com.umeng.a.c); the same
// agent as com.umeng.analytics.MobclickAgent (no-op stand-in).
package com.umeng.a;

import android.content.Context;

public class c_2 {

    /** onPageStart */
    public static void a(String page) {
        com.umeng.analytics.MobclickAgent.onPageStart(page);
    }

    /** onPageEnd */
    public static void b(String page) {
        com.umeng.analytics.MobclickAgent.onPageEnd(page);
    }

    /** onResume */
    public static void b(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    /** onPause */
    public static void a(Context context) {
        com.umeng.analytics.MobclickAgent.onPause(context);
    }
}
