/*
 * Registers the Dinamic event handler named callPluginMethod, backed by a
 * DinamicPluginCenterHandler, only on the first call.
 */
package com.alibaba.wireless.container.adapter.dxadapter;

import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class DxAdapterInitializer {

    private static boolean isInit = false;

    /**
     * 由于降级逻辑，可能导致初始化多次，做防止多次初始化
     */
    public static void init() {

        if (isInit) {
            return;
        }
        isInit = true;

        // A DinamicException from registration is only printed. The flag is already set, so later
        // calls never retry it.
        try {
            Dinamic.registerEventHandler("callPluginMethod", new DinamicPluginCenterHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }
}
