/*
 * Holds one bridge outcome, made of an error code that starts as success, an error message and an
 * optional data value, and renders it as a fastjson JSONObject. setData normalizes supported types
 * into the object's "data" key, getResult builds the full code/msg/data envelope, and
 * getOrigalResult returns the bare data when present. Both renderers write into the same object,
 * so calling them changes what later calls return.
 */
package com.alibaba.wireless.plugin.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.utlis.ArgumentsUtils;

import java.util.List;
import java.util.Map;

public class BridgeResult {

    /**
     * Codes are plain strings; isSuccess compares only against SUCCESS, so any other value counts
     * as a failure.
     */
    public static final String CANCELED = "RAP_CANCELED";
    public static final String SESSION_EXPIRED = "RAP_SESSION_EXPIRED";
    public static final String PARAM_ERR = "RAP_INVALID_PARAM";
    public static final String FAIL = "RAP_FAILURE";
    public static final String API_ERROR = "RAP_API_ERROR";
    public static final String NO_METHOD = "RAP_API_NOT_FOUND";
    public static final String NO_PERMISSION = "RAP_NO_PERMISSION";
    public static final String INVALID_SESSION = "RAP_INVALID_SESSION";
    public static final String INVALID_APPKEY = "RAP_INVALID_APPKEY";
    public static final String INVALID_TOKEN = "RAP_INVALID_TOKEN";
    public static final String TOKEN_EXPIRED = "RAP_TOKEN_EXPIRED";
    public static final String CLOSED = "RAP_PLUGIN_CLOSED";
    public static final String RENDER_ERROR="RAP_RENDER_ERROR";
    public static final String SUCCESS = "RAP_SUCCESS";

    private String errorCode = SUCCESS;
    private String errorMsg = "";
    private JSONObject jsonObject = new JSONObject();

    public boolean isSuccess() {
        return SUCCESS.equals(errorCode);
    }

	public BridgeResult() {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Each call replaces the previous "data"; null leaves it unchanged, lists and maps are copied
	 * into fastjson containers, a Bundle goes through ArgumentsUtils, and any other type, such as
	 * Float, throws IllegalArgumentException.
	 */
	public void setData(Object data) {
        if (data instanceof JSONObject) {
            jsonObject.put("data", data);
        } else if (data instanceof JSONArray) {
            jsonObject.put("data", data);
        } else if (data instanceof String) {
            jsonObject.put("data", data);
        } else if (data instanceof Long) {
            jsonObject.put("data", data);
        } else if (data instanceof Integer) {
            jsonObject.put("data", data);
        } else if (data instanceof Double) {
            jsonObject.put("data", data);
        } else if (data instanceof Boolean) {
            jsonObject.put("data", data);
        } else if (data instanceof List) {
            jsonObject.put("data", new JSONArray((List) data));
        } else if (data instanceof Map) {
            jsonObject.put("data", new JSONObject((Map) data));
        } else if (data instanceof Bundle) {
            jsonObject.put("data", ArgumentsUtils.fromBundle((Bundle) data));
        } else if (data != null) {
            throw new IllegalArgumentException("type not support:" + data.getClass().getSimpleName());
        }
    }

    /**
     * 返回包含code、msg、data的完整结果.
     */
    public Object getResult() {
        // On success an empty message stays empty; on failure it becomes "unknown"; in both cases
        // missing data becomes "". E.g. a failure with no message and no data gives code
        // RAP_FAILURE, msg "unknown", data "".
        if (isSuccess()) {
            jsonObject.put("code", SUCCESS);
            jsonObject.put("msg", errorMsg);
            if (!jsonObject.containsKey("data")) {
                jsonObject.put("data", "");
            }
            return jsonObject;
        } else {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // The replacement is also stored in errorMsg, so getErrorMsg returns "unknown"
            // afterwards.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "unknown";
            }
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            if (!jsonObject.containsKey("data")) {
                jsonObject.put("data", "");
            }
            return jsonObject;
        }
    }

    /**
     * 有data时只返回data的值
     */
    public Object getOrigalResult() {

        // On success only the data value is returned, null when none was set; msg is written into
        // the object but is not part of the return.
        if (isSuccess()) {
            jsonObject.put("msg", errorMsg);
            return jsonObject.get("data");
        } else {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // A failure with data returns just that data, without the error code; without data it
            // returns the full envelope.
            if(jsonObject.containsKey("data")){
                return jsonObject.get("data");
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "unknown";
            }
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            jsonObject.put("data","");
            return jsonObject;
        }
    }

    @Override
    public String toString() {
        return "BridgeResult{" +
            "errorCode='" + errorCode + '\'' +
            ", errorMsg='" + errorMsg + '\'' +
            ", jsonObject=" + jsonObject +
            '}';
    }
}
