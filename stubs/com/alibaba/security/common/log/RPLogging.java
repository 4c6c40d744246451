// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its log: writes to Android's log.
package com.alibaba.security.common.log;

import android.util.Log;

public class RPLogging {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
