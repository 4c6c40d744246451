package com.alibaba.wireless.voiceofusers.support.utils;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

/**
 * Log of the feedback SDK; messages are String.format patterns.
 */
public class FDLogger {

    public static boolean DEBUG = Global.isDebug();

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void printExc(Class<?> clazz, Throwable t) {
        Log.e(clazz.getSimpleName(), "", t);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
