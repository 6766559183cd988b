/*
 * A lazily created singleton Handler on the main looper. It can queue a request builder so that
 * the builder's execute runs on the main thread.
 */
package com.jh.h5game.net;

import android.content.Context;
import android.os.Handler;

/**
 * 在主线程发起请求
 */
public class JHMainHandler extends Handler {
    private static JHMainHandler handler;

    private JHMainHandler(Context context) {
        super(context.getMainLooper());
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context.
     */
    public static synchronized JHMainHandler instance(Context context) {
        if (handler == null) {
            handler = new JHMainHandler(context);
        }
        return handler;
    }

    public void post(final HttpClient.Builder builder) {
        post(new Runnable() {
            @Override
            public void run() {
                builder.execute();
            }
        });
    }
}
