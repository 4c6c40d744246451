package com.alibaba.wireless.cbukmmcommon.log;

import java.util.Map;

/**
 * The quality system's log channel: writes a module's record, at a level given as a bit
 * (1 debug, 2 info, 4 warning, 8 error), to the device log.
 */
public class LogKit {

    public static final LogKit INSTANCE = new LogKit();

    private LogKit() {
    }

    public void log(String module, int code, int level, String msg, Map<String, String> args) {
        int priority = level == 8 ? android.util.Log.ERROR : level == 4 ? android.util.Log.WARN
                : level == 1 ? android.util.Log.DEBUG : android.util.Log.INFO;
        android.util.Log.println(priority, module, (msg != null ? msg : "") + (args != null ? " " + args : ""));
    }
}
