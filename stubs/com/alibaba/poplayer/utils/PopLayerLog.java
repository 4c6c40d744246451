// Stand-in for the PopLayer SDK's log (com.alibaba.poplayer.utils): writes to the Android log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class PopLayerLog {

    private static final String TAG = "PopLayer";

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }
}
