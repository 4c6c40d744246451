package com.alibaba.wireless.roc.exception;

/**
 * Error codes for ROC component and template failures, reported through the remote log.
 */
public enum ErrorCode {

    COMPONENT_NOT_REGISTER("1001", "component not registered"),
    DX_TEMPLATE_URL_EMPTY("1002", "dinamicx template url empty"),
    TEMPLATE_DOWNLOAD_FAIL("1003", "template download fail");

    private final String errorCode;
    private final String errorMsg;

    ErrorCode(String errorCode, String errorMsg) {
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
