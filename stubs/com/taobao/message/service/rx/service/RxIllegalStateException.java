// Stand-in for the message SDK's rx error (com.taobao.message.service.rx.service.RxIllegalStateException):
// a failed SDK call, with its error code and message.
package com.taobao.message.service.rx.service;

public class RxIllegalStateException extends IllegalStateException {
    private final String errorCode;
    private final String errorMsg;

    public RxIllegalStateException(String errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
