// Stand-in for the stable-probe SDK's log (com.taobao.stable.probe.sdk.log): writes to the Android
// log; exception makes the exception that a caller reports.
package com.taobao.stable.probe.sdk.log;

import android.util.Log;

public class StableProbeLog {

    private static final String TAG = "StableProbe";

    public static void link(String message) {
        Log.d(TAG, message);
    }

    public static void link(String message, Object detail) {
        Log.d(TAG, message + " " + detail);
    }

    public static Exception exception(String message) {
        Log.e(TAG, message);
        return new IllegalStateException(message);
    }
}
