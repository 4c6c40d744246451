// Stand-in for the legacy IM SDK's log (com.alibaba.mobileim.channel.util.WxLog): Android's log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
