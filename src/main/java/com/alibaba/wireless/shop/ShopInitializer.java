/*
 * Registers the shop's Weex components, a Weex module and a WindVane plugin, then sets up three
 * shop configs, once; the volatile flag is set only after every step has run.
 */
package com.alibaba.wireless.shop;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.shop.router.ShopInterceptListConfig;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.shop.spacex.CDNPreloadSpaceX;
import com.alibaba.wireless.shop.weex.component.AliEmbed;
import com.alibaba.wireless.shop.weex.component.AliLiveFavor;
import com.alibaba.wireless.shop.weex.component.AliRefresh;
import com.alibaba.wireless.shop.weex.component.AliTopBar;
import com.alibaba.wireless.shop.weex.jsbridge.AliLiveMsgJsBridge;
import com.alibaba.wireless.shop.weex.module.ShopTitleModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;

public class ShopInitializer {
    private static volatile boolean mInit = false;

    public static void initialize() {
        if (mInit) {
            return;
        }

        // A throw here skips the registrations after it in this block but not the module below.
        // Each block catches Throwable on its own and only logs it.
        try {
            WXSDKEngine.registerComponent("aliembed", AliEmbed.class, true);
            WXSDKEngine.registerComponent("alirefresh", AliRefresh.class);
            WXSDKEngine.registerComponent("aliTopBar", AliTopBar.class);
            WXSDKEngine.registerComponent("amlive-favor", AliLiveFavor.class);
            WVPluginManager.registerPlugin("AliLiveMsg", AliLiveMsgJsBridge.class);
        } catch (Throwable t) {
            WXLogUtils.e("error in init shop weex. ", t);
        }
        try {
            WXSDKEngine.registerModule("shopTitle", ShopTitleModule.class);
        } catch (Throwable t) {
            WXLogUtils.e("error in init shop weex. ", t);
        }

        // These three setups are not guarded: if one throws, mInit stays false and the next call
        // repeats every registration. A logged registration failure, by contrast, is never
        // retried.
        ShopSpaceXConfig.init();
        ShopInterceptListConfig.init();
        CDNPreloadSpaceX.setup();
        mInit = true;
    }
}
