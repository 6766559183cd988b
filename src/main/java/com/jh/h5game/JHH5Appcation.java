/*
 * Application subclass that registers one activity-lifecycle callback at startup and keeps it in a
 * static field. The static exitApp uses that field to ask the callback to destroy its activities,
 * then ends the process with System.exit(0).
 */
package com.jh.h5game;

import android.app.Application;

import com.jh.h5game.callback.JHH5ActivityLifecycleCallbacks;

public class JHH5Appcation extends Application {

    private static JHH5ActivityLifecycleCallbacks lifecycleCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycleCallback = new JHH5ActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(lifecycleCallback);
        super.onTerminate();
    }

    /**
     * 退出App
     */
    public static void exitApp() {
        // The field is null until onCreate has run; in that case exitApp skips the cleanup and
        // only exits.
        if (lifecycleCallback != null) {
            lifecycleCallback.destroyAllActivity();
        }
        System.exit(0);
    }
}
