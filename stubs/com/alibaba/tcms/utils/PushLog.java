// Stand-in for the push SDK's logger (com.alibaba.tcms.utils.PushLog): writes to android.util.Log.
package com.alibaba.tcms.utils;

import android.util.Log;

public class PushLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
