// Stands in for the UMeng analytics SDK agent (com.umeng.analytics.MobclickAgent), an outside
// statistics service: page and session calls are accepted and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
