/*
 * Keeps the application context from initToast, which must run first, and shows long toasts by
 * posting them to the main looper. Callers on any thread therefore work, and the toast appears
 * only once the main queue runs.
 */
package com.jh.h5game.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void initToast(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * 任意线程显示长Toast
     */
    public static void showLongToastSafe(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
