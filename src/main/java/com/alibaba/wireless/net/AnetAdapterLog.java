/*
 * Routes the network library's log calls to the app: d and w go to android.util.Log, i and e to
 * the app's own Log class. Whether a level prints is decided by comparing it with defaultLevel.
 */
package com.alibaba.wireless.net;

import android.util.Log;

import anet.channel.util.ALog;

public class AnetAdapterLog implements ALog.ILog {

    /**
     * Messages at level 1 and above print by default; level 0 does not.
     */
    int defaultLevel = 1;

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        com.alibaba.wireless.core.util.Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        com.alibaba.wireless.core.util.Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        com.alibaba.wireless.core.util.Log.e(tag, msg, throwable);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isPrintLog(int logLevel) {
        if (logLevel >= defaultLevel) {
            return true;
        }
        return false;
    }

    @Override
    public void setLogLevel(int level) {
        // Levels outside 0 to 5 fall back to 5, the strictest accepted setting, so setLogLevel(9)
        // leaves only level 5 and above printing.
        if (level >= 0 && level <= 5) {
            defaultLevel = level;
        } else {
            defaultLevel = 5;
        }
    }
}
