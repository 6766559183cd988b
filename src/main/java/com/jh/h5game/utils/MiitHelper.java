/*
 * Starts the MdidSdkHelper SDK with itself as listener and logs the return code. OnSupport stores
 * the OAID only when support is reported together with a supplier, so getOaid stays null until
 * then, or for good when support is absent.
 */
package com.jh.h5game.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 获取设备标识
 */
public class MiitHelper implements IIdentifierListener {
    private String oaid;//匿名设备标识

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        L.i("jhh5", "设备标识返回码:" + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (isSupport && supplier != null) {
            oaid = supplier.getOAID();
        }
    }

    public String getOaid() {
        return oaid;
    }
}
