package com.alibaba.wireless.windvane.monitor;

/**
 * The web container's switches that the server hands out (which pages open as a single container,
 * whether pack apps and the fast cache are used). No such config reaches this build, so every
 * switch keeps its default: no page is a single container, pack apps are used, the cache is kept.
 */
public class ConfigDataUtil {

    /** The config entry for the url when it opens as a single container, else null. */
    public static Object isSingleContainer(String url) {
        return null;
    }

    public static boolean isNotUsePa() {
        return false;
    }

    public static boolean isNeedClearFastCache() {
        return false;
    }
}
