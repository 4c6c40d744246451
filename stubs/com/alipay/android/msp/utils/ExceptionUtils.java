// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its error messages.
package com.alipay.android.msp.utils;

import android.util.Log;

public class ExceptionUtils {
    public static String createExceptionMsg(String message, int code) {
        return message + " (" + code + ")";
    }

    public static void sendUiMsgWhenException(int bizId, Throwable e) {
        Log.w("msp", "bizId " + bizId, e);
    }
}
