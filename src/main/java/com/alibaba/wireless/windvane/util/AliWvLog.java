package com.alibaba.wireless.windvane.util;

import android.util.Log;

import com.alibaba.wireless.windvane.core.AliWvConstant;

/**
 * The web container's log. The bridge trace goes to the log only when writing logs is allowed
 * (AliWvConstant.allowLogToDisk).
 */
public class AliWvLog {
    private static final String TRACE_TAG = "AliWvTrace";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void writetraceLogtoFile(String trace) {
        if (AliWvConstant.allowLogToDisk) {
            Log.i(TRACE_TAG, String.valueOf(trace));
        }
    }
}
