// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its exception helpers.
package com.alibaba.security.common.utils;

import android.util.Log;

public class ExceptionUtils {
    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
