/*
 * Registers TBootPlugin with WindVane under the name TBoot, on the first call only; the
 * application argument is not used.
 */
package com.alibaba.wireless.container.adapter.h5adapter;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class H5AdapterInitializer {

    private static boolean isInit = false;

    /**
     * 由于降级逻辑，可能导致初始化多次，做防止多次初始化
     */
    public static void init(Application application) {

        if (isInit) {
            return;
        }

        isInit = true;

        WVPluginManager.registerPlugin("TBoot", TBootPlugin.class);
    }
}
