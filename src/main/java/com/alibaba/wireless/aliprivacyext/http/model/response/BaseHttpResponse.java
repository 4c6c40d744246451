package com.alibaba.wireless.aliprivacyext.http.model.response;

/**
 * A gateway answer: its data as JSON text, its code and its message.
 */
public class BaseHttpResponse {

    private String data;
    private String retCode;
    private String retMsg;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    @Override
    public String toString() {
        return "BaseHttpResponse{retCode=" + retCode + ", retMsg=" + retMsg + ", data=" + data + "}";
    }
}
