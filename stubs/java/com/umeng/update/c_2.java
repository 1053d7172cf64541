// Stands in for the UMeng auto-update SDK's UmengUpdateAgent (obfuscated name c), an outside
// service: every check answers "no update" (status 1) to the listener set at that time, on the
// main thread, as the SDK's asynchronous check does.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private static d listener;

    /** update: check for a new version */
    public static void c(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(1, null);
                }
            }
        });
    }

    /** setUpdateAutoPopup: the stand-in never pops anything up */
    public static void d(boolean autoPopup) {
    }

    /** setUpdateListener */
    public static void a(d updateListener) {
        listener = updateListener;
    }

    /** showUpdateDialog: there is never an update to show */
    public static void a(Context context, f updateInfo) {
    }
}
