// Stand-in for the video SDK's DWLogUtils (com.taobao.taobaoavsdk.util): a player's error lines go
// to the host's log adapter when it gave one, else to the device log.
package com.taobao.taobaoavsdk.util;

import android.util.Log;

import com.taobao.adapter.ITLogAdapter;

public class DWLogUtils {

    private static final String TAG = "AVSDK";

    public static void e(ITLogAdapter adapter, String msg) {
        if (adapter != null) {
            adapter.tlogE(msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
