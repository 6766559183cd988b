/*
 * 设备标识SDK的替身（见 JLibrary）：没有设备标识服务，回调不支持，不给任何标识。
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int NOT_INIT = 1;//未调用 JLibrary.InitEntry
    public static final int NOT_SUPPORTED = 2;//设备不支持

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return NOT_INIT;
        }
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }
}
