// Stand-in for com.taobao.android.dinamic.log.DinamicLog (Dinamic renderer, not served): the engine's
// log, written to logcat.
package com.taobao.android.dinamic.log;

import android.util.Log;

public class DinamicLog {
    private static final String TAG = "Dinamic";

    public static void print(String message) {
        Log.d(TAG, message);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
