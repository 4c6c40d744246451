package com.alibaba.mro.homepage.ext;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.mro.homepage.ext.bridge.AliSendNotificationHandler;

/**
 * Registers the MRO home page extensions with their containers: the web bridge through which a
 * page tells the home tabs that the user finished choosing categories.
 */
public class MroHomepageExtManager {
    private static boolean sInit;

    public static void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        WVPluginManager.registerPlugin("AliSendNotification", AliSendNotificationHandler.class);
    }
}
