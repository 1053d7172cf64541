// Stands in for the UMeng auto-update SDK's UmengUpdateAgent, an outside service: every check
// answers "no update" (status 1) to the listener set at that time, on the main thread, as the
// SDK's asynchronous check does.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    /** Checks for a new version. */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }

    /** The stand-in never pops anything up. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** There is never an update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
