// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its ROM check: reads the build's manufacturer.
package com.alibaba.security.common.utils;

import android.os.Build;

public class RomUtils {
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
