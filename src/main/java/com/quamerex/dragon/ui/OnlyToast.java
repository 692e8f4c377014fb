package com.quamerex.dragon.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出一个唯一的Toast类
 */

public class OnlyToast {
    private static Context context = null;
    private static Toast toast = null;

    /**
     * Keeps one Toast while the same context is passed and only replaces its text. A different
     * context gets a new Toast. The caller must show it.
     */
    public static Toast getToast(Context ctx, String msg) {
        if (context == ctx) {
            toast.cancel();
            toast.setText(msg);
        } else {
            context = ctx;
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        }
        return toast;
    }
}
