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
     * Keeps one Toast for the application context of the passed context and only replaces its
     * text. A different application context gets a new Toast. The caller must show it.
     */
    public static Toast getToast(Context ctx, String msg) {
        Context appContext = ctx.getApplicationContext();
        if (context == appContext) {
            toast.cancel();
            toast.setText(msg);
        } else {
            context = appContext;
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        }
        return toast;
    }
}
