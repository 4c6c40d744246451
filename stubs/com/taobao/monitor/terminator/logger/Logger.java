// Stand-in for the white-page detector's logger (com.taobao.monitor.terminator.logger): writes to the
// device log while debug is on.
package com.taobao.monitor.terminator.logger;

import android.util.Log;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void e(String tag, Object... messages) {
        if (debug) {
            StringBuilder text = new StringBuilder();
            for (Object message : messages) {
                text.append(text.length() == 0 ? "" : " ").append(message);
            }
            Log.e(tag, text.toString());
        }
    }
}
