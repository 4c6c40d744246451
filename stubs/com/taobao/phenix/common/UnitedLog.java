// Stand-in for Phenix's UnitedLog (com.taobao.phenix.common): formats a line and hands it to the
// app's log sink when its priority (android.util.Log's levels) reaches the minimum level.
package com.taobao.phenix.common;

import android.util.Log;

public class UnitedLog {

    private static volatile FormatLog formatLog;
    private static volatile int minLevel = Log.WARN;

    public static void setFormatLog(FormatLog log) {
        formatLog = log;
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static boolean isLoggable(int priority) {
        return priority >= minLevel;
    }

    public static void i(String tag, String format, Object... args) {
        FormatLog log = formatLog;
        if (log != null && isLoggable(Log.INFO)) {
            log.println(Log.INFO, tag, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
