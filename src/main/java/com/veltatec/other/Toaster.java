/*
 * Reports integration errors when enabled is true, at a chosen level: level 1 writes an error log,
 * level 2 also shows a long toast, and level 3 adds a second error log whose tag ends in a colon.
 */
package com.veltatec.other;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * @des 接入错误信息提示
 */
public class Toaster {

    public static boolean enabled = true;

    private static void logError(Context context, String msg) {
        Log.e("点动错误提示", msg);
    }

    public static void notifyError(Context context, String msg, int level) {
        // Levels above 3 report nothing, and so do zero and negative levels, since every step
        // needs level > 0. For example, level 2 logs once and toasts, then stops.
        if (!enabled || level > 3) {
            return;
        }
        // log
        if (level > 0) {
            logError(context, msg);
            level--;
        }

        // toast
        if (level > 0) {
            showToast(context, msg);
            level--;
        }

        // tagged log
        if (level > 0) {
            logTagged(context, msg);
            level--;
        }
    }

    private static void showToast(Context context, String msg) {
        Toast.makeText(context, "点动错误提示:" + msg, Toast.LENGTH_LONG).show();
    }

    private static void logTagged(Context context, String msg) {
        Log.e("点动错误提示:", msg);
    }

}
