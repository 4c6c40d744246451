// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its system helpers.
package com.alibaba.security.common.utils;

import android.os.Build;

public class SystemUtils {
    public static boolean supportNEON() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }
}
