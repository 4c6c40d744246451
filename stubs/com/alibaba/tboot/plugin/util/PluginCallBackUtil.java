// Stand-in for TBoot (com.alibaba.tboot): answers a plug-in call's callback.
package com.alibaba.tboot.plugin.util;

import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

import java.util.Map;

public class PluginCallBackUtil {
    public static void callSuccess(IPluginCallback callback) {
        callSuccess(callback, new PluginResult());
    }

    public static void callSuccess(IPluginCallback callback, PluginResult result) {
        if (callback != null) {
            result.setSuccess(true);
            callback.callSuccess(result);
        }
    }

    public static void callSuccess(IPluginCallback callback, Map<String, ?> data) {
        callSuccess(callback, new PluginResult(data));
    }

    /** A plain value is handed back under "result". */
    public static void callSuccess(IPluginCallback callback, Object value) {
        PluginResult result = new PluginResult();
        result.getData().put("result", value);
        callSuccess(callback, result);
    }

    public static void callFailed(IPluginCallback callback) {
        callFailed(callback, new PluginResult());
    }

    public static void callFailed(IPluginCallback callback, String errorMsg) {
        PluginResult result = new PluginResult();
        result.setErrorCode(errorMsg);
        result.setErrorMsg(errorMsg);
        callFailed(callback, result);
    }

    public static void callFailed(IPluginCallback callback, PluginResult result) {
        if (callback != null) {
            result.setSuccess(false);
            callback.callFailed(result);
        }
    }
}
