package com.taobao.android.jarviswe.util;

import android.util.Log;

import com.taobao.android.jarviswe.JarvisEngine;

/**
 * The on-device engine's log, written to the device log under "Jarvis." and the caller's tag.
 */
public class JarvisLog {

    private static final String PREFIX = "Jarvis.";

    /** info lines only while the engine is in debug */
    public static void inf(String tag, String msg) {
        if (JarvisEngine.getInstance().isDebug()) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
