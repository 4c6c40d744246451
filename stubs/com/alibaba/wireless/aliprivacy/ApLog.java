// Stand-in for the privacy SDK's log (com.alibaba.wireless.aliprivacy): to the device log.
package com.alibaba.wireless.aliprivacy;

import android.util.Log;

public class ApLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
