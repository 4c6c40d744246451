// Stand-in for the APM's data log (com.taobao.monitor.impl.logger): writes to the Android log when the
// APM logger is in debug mode.
package com.taobao.monitor.impl.logger;

import android.util.Log;

public class DataLoggerUtils {

    public static void log(String tag, Object... messages) {
        if (Logger.isDebug()) {
            StringBuilder line = new StringBuilder();
            for (Object message : messages) {
                line.append(message);
            }
            Log.d(tag, line.toString());
        }
    }
}
