package com.alibaba.wireless.net;

import android.util.Log;

import anet.channel.util.ALog;

public class AnetAdapterLog implements ALog.ILog {

    /**
     * Messages at levels below this are skipped; setLogLevel clamps values outside 0..5 to 5.
     */
    int defaultLevel = 1;

    @Override
    public void d(String s, String s1) {
        Log.d(s, s1);
    }

    @Override
    public void i(String s, String s1) {
        // info and error go through the app's own Log wrapper, while debug and warn go straight to
        // android.util.Log.
        com.alibaba.wireless.core.util.Log.i(s, s1);
    }

    @Override
    public void w(String s, String s1) {
        Log.w(s, s1);
    }

    @Override
    public void w(String s, String s1, Throwable throwable) {
        Log.w(s, s1, throwable);
    }

    @Override
    public void e(String s, String s1) {
        com.alibaba.wireless.core.util.Log.e(s, s1);
    }

    @Override
    public void e(String s, String s1, Throwable throwable) {
        com.alibaba.wireless.core.util.Log.e(s, s1, throwable);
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
    public void setLogLevel(int i) {
        if (i >= 0 && i <= 5) {
            defaultLevel = i;
        } else {
            defaultLevel = 5;
        }
    }
}
