// Stand-in for the live SDK's TaoLog (com.taobao.taolive.sdk.utils): its log, to Logcat while the
// switch is on.
package com.taobao.taolive.sdk.utils;

import android.util.Log;

public class TaoLog {

    private static boolean sOn;

    public static void setLogSwitcher(boolean on) {
        sOn = on;
    }

    public static void Logd(String tag, String msg) {
        if (sOn) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void Logi(String tag, String msg) {
        if (sOn) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void Loge(String tag, String msg) {
        if (sOn) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
