/*
 * Registers TBootModule with the Weex engine under the module name TBoot, only on the first call;
 * the application argument is unused.
 */
package com.alibaba.wireless.container.adapter.weexadapter;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexAdapterInitializer {

    private static boolean isInit = false;

    /**
     * 由于降级逻辑，可能导致初始化多次，做防止多次初始化
     */
    public static void init(Application application) {

        if (isInit) {
            return;
        }
        isInit = true;

        // A WXException is only printed. Because the flag is already set, later calls do not retry
        // the registration.
        try {
            WXSDKEngine.registerModule("TBoot", TBootModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
