package com.alibaba.wireless.pay.support.response;

/**
 * The signed order: whether signing succeeded and the order string handed to the Alipay SDK.
 */
public class MTopAlipaySignResponseModel {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
