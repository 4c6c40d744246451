package com.alibaba.wireless.mvvm.event;

/**
 * A load failed, with its error code and message.
 */
public class DataErrorEvent {
    private final String errorCode;
    private final String errorMsg;

    public DataErrorEvent(String errorCode, String errorMsg) {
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
