// Stand-in for the Weex SDK (com.taobao.weex): reports a page's critical exception; here to the log.
package com.taobao.weex.utils;

import android.util.Log;

import com.taobao.weex.common.WXErrorCode;

import java.util.Map;

public class WXExceptionUtils {
    public static void commitCriticalExceptionRT(String instanceId, WXErrorCode errCode, String function, String exception, Map<String, String> extParams) {
        Log.e("WXExceptionUtils", instanceId + " " + (errCode == null ? "" : errCode.getErrorCode()) + " " + function + ": " + exception);
    }
}
