/*
 * Keeps two process-wide strings, the last recorded page path and degrade info; each save
 * overwrites the previous value, getters return the current one, and clear resets both to empty.
 */
package com.alibaba.wireless.weex.bundle.performance;

public class JSExceptionUtils {

    private static String lastPagePath = "";

    private static String degradeInfo = "";

    public static void savePath(String content) {
        lastPagePath = content;
    }

    public static void saveDegrade(String content) {
        degradeInfo = content;
    }

    public static void clear() {
        degradeInfo = "";
        lastPagePath = "";
    }

    public static String getLastPagePath() {
        return lastPagePath;
    }

    public static String getDegradeInfo() {
        return degradeInfo;
    }
}
