// Stand-in for the message SDK's login error (com.taobao.message.launcher.login.ErrorInfo).
package com.taobao.message.launcher.login;

public class ErrorInfo {
    private final String errorCode;
    private final String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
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
