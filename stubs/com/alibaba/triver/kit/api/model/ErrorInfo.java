// Stand-in for the mini-app kit's error (com.alibaba.triver.kit.api.model.ErrorInfo): a code and a message.
package com.alibaba.triver.kit.api.model;

public class ErrorInfo {
    public String errorCode;
    public String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
