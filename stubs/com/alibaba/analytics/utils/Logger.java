// Stand-in for the analytics SDK's Logger (com.alibaba.analytics.utils): whether the SDK writes
// its debug log; errors go to the device log.
package com.alibaba.analytics.utils;

public class Logger {

    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, Object... messages) {
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            sb.append(message).append(' ');
        }
        android.util.Log.e(tag, sb.toString().trim());
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
