// Stand-in for the AnyNetwork SDK (com.alibaba.anynetwork), which can't be had:
// its log: writes to Android's log.
package com.alibaba.anynetwork.log;

import android.util.Log;

public class LogProxy {
    private static final LogProxy INSTANCE = new LogProxy();

    public static LogProxy getInstance() {
        return INSTANCE;
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
