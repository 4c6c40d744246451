/*
 * Reads shop routing switches from a SpaceX config entry and reloads them whenever that entry
 * changes. init loads the current data, then registers a change listener that calls the same
 * loader. Static getters expose the switches to the router. Until a non-empty config loads, the
 * defaults apply, and Weex is disabled for all shops.
 */
package com.alibaba.wireless.shop.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.winport.config.WNConfig;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ShopSpaceXConfig {
    /**
     * Public and non-final, so other code can change the group used by later loads and
     * registrations.
     */
    public static String URL_SPACEX_UUID_BIZ_GROUP = "com.alibaba.mobile.dyshop";
    private static final String URL_SPACEX_UUID_DATA_KEY = "android_shop_config";
    /**
     * Defaults to true, so routing goes native until a config says otherwise.
     */
    private static Boolean sAllWeexDisabled = true;
    private static Boolean sAllWeexEnabledForAllShop = false;
    private static boolean sHitWeexRate = true;
    private static boolean sParallelRender = true;
    private static boolean sNativePrefetch = false;
    private static int sAllWeexEnabledCacheTime = 0;
    private static int sRenderStackSize = 2;
    private static Set sAllWeexUserNickWhiteList = new HashSet();
    private static JSONObject sShopConfig;

    private ShopSpaceXConfig() {

    }

    public static void init() {
        loadConfig();
        registerConfig();
    }

    private static void loadConfig() {
        try {
            sShopConfig = (JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY);
            // An absent or empty config keeps the current values.
            if (sShopConfig != null && sShopConfig.size() > 0) {
                // fastjson returns false or 0 for missing keys, so a config without
                // renderStackSize sets it to 0, not the default 2.
                sAllWeexDisabled = sShopConfig.getBooleanValue("allWeexDisabled");
                sAllWeexEnabledForAllShop = sShopConfig.getBooleanValue("allWeexEnabledForAllShop");
                sParallelRender = sShopConfig.getBooleanValue("parallelRender");
                sAllWeexEnabledCacheTime = sShopConfig.getIntValue("allWeexEnabledCacheTime");
                sRenderStackSize = sShopConfig.getIntValue("renderStackSize");
                // Rate is given in units of 1/10000.
                int weexRate = sShopConfig.getIntValue("allWeexEnabledRate");
                // Example: a rate of 2500 gives 0.25, so a draw of 0.2 hits and 0.3 misses. A rate
                // of 10000 or more always hits, because nextFloat stays below 1. The draw is made
                // again on every reload.
                float rd = new Random(System.currentTimeMillis()).nextFloat();
                if (rd <= (weexRate / 10000.0)) {
                    sHitWeexRate = true;
                } else {
                    sHitWeexRate = false;
                }
                sNativePrefetch = sShopConfig.getBooleanValue("nativePrefetch");
                WNConfig.sSkipPage = sShopConfig.getBooleanValue("skipPage");

                JSONArray user_white_list = sShopConfig.getJSONArray("allWeexUserNickWhiteList");
                if (user_white_list != null) {
                    // Nicknames are added, not replaced, so entries removed from the config remain
                    // until restart.
                    sAllWeexUserNickWhiteList.addAll(user_white_list);
                }
            }
        } catch (Exception e) {
        }
    }

    private static void registerConfig() {
        SpacexServiceSupport.instance().registBizGroupListener(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                // The pushed data is ignored; the loader reads the stored entry again.
                loadConfig();
            }
        });
    }

    public static boolean allWeexDisable() {
        return sAllWeexDisabled;
    }

    public static boolean allWeexEnabled() {
        return sAllWeexEnabledForAllShop;
    }

    public static boolean hitWeexRate() {
        return sHitWeexRate;
    }

    public static boolean parallelRender() {
        return sParallelRender;
    }

    public static int renderStackSize() {
        return sRenderStackSize;
    }

    public static boolean nativePrefetch() {
        return sNativePrefetch;
    }

    /**
     * Returns false for every nickname; the whitelist set is not read.
     */
    public static boolean isWhiteUserNick(String userNick) {
        return false;
    }
}
