package com.taobao.uikit.utils;

import android.util.Log;

/**
 * The UI kit's log: a tag and a message, or a format and its arguments.
 */
public class UIKITLog {

    private static final String TAG = "UIKIT";

    private static String text(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag != null ? tag : TAG, text(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag != null ? tag : TAG, text(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag != null ? tag : TAG, text(msg, args));
    }
}
