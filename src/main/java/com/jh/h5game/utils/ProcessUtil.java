/*
 * True only when the calling thread's Looper is the main one; threads without a looper get null,
 * and so false.
 */
package com.jh.h5game.utils;

import android.os.Looper;

public class ProcessUtil {
    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
