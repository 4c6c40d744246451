/*
 * Sends error-level lines to Android's Log, under the AMLog tag or a given one, only while DEBUG
 * is true, which is how it starts.
 */
package com.alibaba.wireless.detail.core.manager;

import android.util.Log;

public class AMLog {

    private static boolean DEBUG = true;
    public final static String TAG = "AMLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

}
