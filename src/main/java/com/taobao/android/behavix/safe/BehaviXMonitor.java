package com.taobao.android.behavix.safe;

import android.util.Log;

import java.util.Map;

/** Records BehaviX's errors in the log. */
public class BehaviXMonitor {

    private static final String TAG = "BehaviXMonitor";

    public static void recordThrowable(String module, String scene, Map<String, String> args, Throwable throwable) {
        Log.e(TAG, module + " " + scene + " " + args, throwable);
    }

    public static void recordCommonError(String module, String scene, Map<String, String> args, String errorCode,
            String errorMsg) {
        Log.e(TAG, module + " " + scene + " " + errorCode + " " + errorMsg + " " + args);
    }
}
