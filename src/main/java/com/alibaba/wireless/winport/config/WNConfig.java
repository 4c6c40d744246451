/*
 * Holds process-wide static settings: a launch class, an int set through setLogoLeftTag, and
 * flags, of which sPrefetch gates Weex prefetching in WNFragmentFactory.
 */
package com.alibaba.wireless.winport.config;

public class WNConfig {

    private static Class sClass;

    // 是否启用Prefetch功能
    public static boolean sPrefetch = true;
    public static boolean sSkipPage = true;

    private static int logoLeftTag;

    public static boolean IS_HTTPS = true;

    public static void setLaunchClass(Class clazz) {
        sClass = clazz;
    }
     
    /**
     * Stored as given; getLogoLeftTag returns 0 until this is called.
     */
    public static void setLogoLeftTag(int width) {
        logoLeftTag = width;
    }

    public static Class getClazz() {
        return sClass;
    }

    public static int getLogoLeftTag() {
        return logoLeftTag;
    }

}
