/*
 * 设备标识SDK（com.bun.miitmdid）的替身：真实SDK不在任何仓库里，这里只有本项目调用到的成员，
 * 表现为一台没有设备标识服务的设备。
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx;
    }
}
