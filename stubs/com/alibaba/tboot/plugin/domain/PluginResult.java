// Stand-in for TBoot (com.alibaba.tboot): a plug-in call's result: success, status, error and data.
package com.alibaba.tboot.plugin.domain;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PluginResult {
    private boolean success = true;
    private String errorCode;
    private String errorMsg;
    private final JSONObject data = new JSONObject();

    public PluginResult() {
    }

    public PluginResult(Map<String, ?> data) {
        setData(data);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** "SUCCESS", or the error code of a failed call. */
    public String getStatus() {
        if (success) {
            return "SUCCESS";
        }
        return errorCode == null ? "FAILED" : errorCode;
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
        if (errorMsg != null) {
            data.put("errorMsg", errorMsg);
        }
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(Map<String, ?> map) {
        if (map != null) {
            data.putAll(map);
        }
    }

    public void addData(String key, Object value) {
        data.put(key, value);
    }
}
