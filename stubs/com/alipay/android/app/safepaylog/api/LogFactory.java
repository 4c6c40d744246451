// Stand-in for the pay SDK (com.alipay), which can't be had:
// its trace log: writes to Android's log.
package com.alipay.android.app.safepaylog.api;

import android.util.Log;

public class LogFactory {
    public static void traceInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void traceCount(String category, String name, String time) {
        Log.i(category, name + " " + time);
    }

    public static void traceException(String category, String name, Throwable t) {
        Log.w(category, name, t);
    }

    public static void traceException(String category, String name, String detail) {
        Log.w(category, name + " " + detail);
    }

    public static void tracePerf(String category, String name, long ms) {
        Log.i(category, name + " " + ms + "ms");
    }

    public static void printException(Throwable t) {
        Log.w("msp", t);
    }
}
