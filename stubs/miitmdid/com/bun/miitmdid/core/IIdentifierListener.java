/*
 * 设备标识SDK的替身（见 JLibrary）：标识回调。
 */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
