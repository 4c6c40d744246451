/*
 * Registers the Weex module, then the WindVane plugin. Each registration has its own try block, so
 * any Throwable from one is logged and does not stop the other.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.ApLog;

public class PluginRegistrar {

    public static void registerAll(){
        registerWeexPlugin();
        registerWindVanePlugin();
    }

    public static void registerWeexPlugin(){
        try {
            WeexPrivacyModule.registerModule();
        } catch (Throwable e) {
            ApLog.e("ApPluginManager", "register weex plugin failed");
        }
    }

    public static void registerWindVanePlugin(){
        try {
            ApWindVanePlugin.registerSelf();
        } catch (Throwable e) {
            ApLog.e("ApPluginManager", "register WindWane plugin failed");
        }
    }
}
