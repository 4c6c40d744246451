// Stand-in for the old IM SDK's monitor (com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper):
// success and failure rates and counters go to the device log; nothing is sent.
package com.taobao.message.datasdk.ext.wx.utils;

import android.util.Log;

public class AppMonitorWrapper {
    private static final String TAG = "AppMonitor";

    public static void alarmCommitSuccess(String module, String point) {
        Log.d(TAG, module + "." + point + " success");
    }

    public static void alarmCommitFail(String module, String point, String errorCode, String errorMsg) {
        Log.d(TAG, module + "." + point + " fail " + errorCode + " " + errorMsg);
    }

    public static void counterCommit(String module, String point, double value) {
        Log.d(TAG, module + "." + point + " +" + value);
    }
}
