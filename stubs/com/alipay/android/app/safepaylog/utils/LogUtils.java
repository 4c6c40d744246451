// Stand-in for the pay SDK (com.alipay), which can't be had:
// its log helpers.
package com.alipay.android.app.safepaylog.utils;

import android.util.Log;

public class LogUtils {
    public static void printExceptionStackTrace(Throwable t) {
        Log.w("msp", t);
    }
}
