package com.taobao.android.jarviswe.util;

import android.util.Log;

/**
 * The on-device engine's log, written to the device log under "Jarvis." and the caller's tag.
 */
public class JarvisLog {

    private static final String PREFIX = "Jarvis.";

    public static void inf(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
