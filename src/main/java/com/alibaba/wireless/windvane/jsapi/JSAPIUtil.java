/*
 * Builds the two reply shapes used by the bridge handlers. A failure is a WVResult with the given
 * result code and success false, sent as an error. A success is a hand-built JSON string with
 * success true, ret "HY_SUCCESS" and an optional data object.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JSAPIUtil {
    public static void callbackfail(WVCallBackContext sCallback, String msg) {
        WVResult result= new WVResult();
        // The message becomes the result code, such as HY_PARAM_ERR, that the page receives.
        result.setResult( msg);
        result.addData("success", false);
        sCallback.error(result.toJsonString() );
    }

    public static void callbackSucess(WVCallBackContext sCallback, Map<String, Object> params) {
        sCallback.success(getSuccessString(params));
    }

    /**
     * For params {a:1} the output is {"success":true,"ret":"HY_SUCCESS","data":{"a":1}}. Null
     * params omit "data" entirely, while an empty map gives "data":{}.
     */
    private static String getSuccessString(Map<String, Object> params) {
        StringBuilder str = new StringBuilder();
        str.append("{");
        str.append("\"success\":");
        str.append("true");
        str.append(",");
        str.append("\"ret\":");
        str.append("\"HY_SUCCESS\"");
        if(params != null) {
            str.append(",");
            str.append("\"data\":");
            str.append(JSON.toJSONString(params));
        }
        str.append('}');

        return str.toString();
    }
}
