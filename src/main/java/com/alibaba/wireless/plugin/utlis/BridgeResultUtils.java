package com.alibaba.wireless.plugin.utlis;

import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;

/**
 * Answers a plugin bridge call: success, failure with its code and message, or progress.
 */
public class BridgeResultUtils {

    public static void sendSuccessResult(CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BridgeResult result = new BridgeResult();
        callbackContext.success(result);
    }

    public static void sendFailResult(String errorCode, String errorMsg, CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BridgeResult result = new BridgeResult();
        result.setErrorCode(errorCode);
        result.setErrorMsg(errorMsg);
        callbackContext.fail(result);
    }

    public static void sendNotifyResult(Object data, CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BridgeResult result = new BridgeResult();
        result.setData(data);
        callbackContext.notify(result);
    }
}
