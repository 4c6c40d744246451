// Stand-in for UT ABTest's LogUtils (com.alibaba.ut.abtest.internal.util): writes to the device log;
// there is no report channel here.
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class LogUtils {

    public static void logIAndReport(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logEAndReport(String tag, String msg) {
        Log.e(tag, msg);
    }
}
