// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its log.
package com.alipay.android.msp.utils;

import android.util.Log;

public class LogUtil {
    public static void printExceptionStackTrace(Throwable t) {
        Log.w("msp", t);
    }

    public static void record(int level, String tag, String method, String msg) {
        Log.println(Log.INFO, tag, method + ": " + msg);
    }

    public static void record(int level, String tag, String msg) {
        Log.println(Log.INFO, tag, msg);
    }
}
