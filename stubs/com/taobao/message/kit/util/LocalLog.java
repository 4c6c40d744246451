// Stand-in for the message SDK's local log (com.taobao.message.kit.util.LocalLog): writes to
// android.util.Log.
package com.taobao.message.kit.util;

import android.util.Log;

public class LocalLog {

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
