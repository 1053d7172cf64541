package com.norleren.school.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。show 与 showToast 是同一行为。
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        // A caller may still hold no activity (share.ShareHelper before its first share), so the
        // application context shows the text then.
        Toast.makeText(context != null ? context : AndroidUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int stringId) {
        Context c = context != null ? context : AndroidUtil.getContext();
        show(c, c.getString(stringId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
