/*
 * Wires the TBoot plugin bridge into the H5, Dinamic and Weex containers, then starts TBoot and
 * registers its event plugin, in that order. A static flag makes every call after the first return
 * at once.
 */
package com.alibaba.wireless.container.adapter;

import android.app.Application;

import com.alibaba.tboot.api.TBootApiInitializer;
import com.alibaba.wireless.container.adapter.dxadapter.DxAdapterInitializer;
import com.alibaba.wireless.container.adapter.h5adapter.H5AdapterInitializer;
import com.alibaba.wireless.container.adapter.weexadapter.WeexAdapterInitializer;
import com.alibaba.wireless.event.service.EventHandlerRegister;

public class ContainerXAdapterInitializer {

    private static boolean isInit = false;

    /**
     * 由于降级逻辑，可能导致初始化多次，做防止多次初始化
     */
    public static void init(Application application) {

        if (isInit) {
            return;
        }

        // The flag is set before any adapter runs. A nested or repeated call therefore returns
        // early, and if a later step throws, no later call retries the steps.
        isInit = true;

        // h5 适配器初始化
        H5AdapterInitializer.init(application);

        // dx 适配器初始化
        DxAdapterInitializer.init();

        // weex 适配器初始化
        WeexAdapterInitializer.init(application);

        // tboot 适配器初始化
        TBootApiInitializer.init(application);

        // event 注册 tboot eventpluing
        EventHandlerRegister.registerPlugin();
    }
}
