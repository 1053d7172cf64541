package com.norleren.school.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.norleren.school.StudentContext;

/**
 * Static helpers over the application context and the main-thread handles that StudentContext
 * records in onCreate.
 */
public class AndroidUtil {

    /**
     * The application context; null until StudentContext has been created.
     */
    public static Context getContext() {
        return StudentContext.getInstance();
    }

    public static Handler getMainHandler() {
        return StudentContext.getHandler();
    }

    /**
     * Runs the task at once on the main thread, otherwise posts it to the main handler.
     */
    public static void runOnUiThread(Runnable task) {
        if (Thread.currentThread() == StudentContext.getMainThread()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    public static View inflateView(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public static int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
