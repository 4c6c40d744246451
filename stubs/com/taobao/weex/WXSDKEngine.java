// Stand-in for the Weex SDK (com.taobao.weex): no JS engine runs here; the engine keeps the
// modules and components that the app registers, by name, for the instances that look them up.
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<?>> sComponents = new HashMap<>();
    private static IActivityNavBarSetter sNavBarSetter;

    /** The bar that the page on top of the screen sets; the screen sets itself here as it shows. */
    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        sNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sNavBarSetter;
    }

    /** Whether the JS engine has started; there is no engine here. */
    public static boolean isInitialized() {
        return false;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(name, moduleClass, false);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        synchronized (sModules) {
            sModules.put(name, moduleClass);
        }
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        return registerComponent(type, componentClass, false);
    }

    public static boolean registerComponent(String type, Class<?> componentClass, boolean appendTree) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        synchronized (sComponents) {
            sComponents.put(type, componentClass);
        }
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        synchronized (sModules) {
            return sModules.get(name);
        }
    }

    public static Class<?> getComponentClass(String type) {
        synchronized (sComponents) {
            return sComponents.get(type);
        }
    }
}
