package com.alibaba.wireless.weex.utils;

import com.alibaba.wireless.weex.AliWXSDKEngine;

/**
 * Whether Weex pages fall back to web pages: they do while the Weex engine has not been set up.
 */
public class AliWXConfigManger {
    private static final AliWXConfigManger sInstance = new AliWXConfigManger();

    public static AliWXConfigManger getInstance() {
        return sInstance;
    }

    public boolean isDegrade() {
        return !AliWXSDKEngine.isInitialized();
    }
}
