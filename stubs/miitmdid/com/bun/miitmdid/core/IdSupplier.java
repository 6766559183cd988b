/*
 * 设备标识SDK的替身（见 JLibrary）：标识提供者。
 */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
