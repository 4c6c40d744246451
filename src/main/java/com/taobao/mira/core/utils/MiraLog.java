package com.taobao.mira.core.utils;

import android.util.Log;

/**
 * The engine's log, written to the device log.
 */
public class MiraLog {

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
