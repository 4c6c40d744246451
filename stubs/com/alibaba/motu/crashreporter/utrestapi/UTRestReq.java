// Stand-in for the crash reporter's direct tracking upload (com.alibaba.motu.crashreporter.utrestapi).
// There is no tracking server: the log is written to the device log and nothing is sent.
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UTRestReq {

    public static boolean sendLog(Context context, long timestamp, String page, int eventId, Object arg1,
                                  Object arg2, Object arg3, Map<String, String> args) {
        Log.d("UTRestReq", page + " " + eventId + " " + args);
        return false;
    }
}
