// Stand-in for the code-scan SDK's logger (com.alipay.ma): writes to the Android log.
package com.alipay.ma;

import android.util.Log;

public class MaLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void unRegisterLogger() {
    }
}
