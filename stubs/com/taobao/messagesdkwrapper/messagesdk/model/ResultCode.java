// Stand-in for the message SDK's error result (com.taobao.messagesdkwrapper.messagesdk.model.ResultCode).
package com.taobao.messagesdkwrapper.messagesdk.model;

public class ResultCode {
    public int errorCode;
    public int errSubCode;
    public String passthroughErrorCode;
    public String passthroughError;
    public String reason;

    public ResultCode(int errorCode, String reason) {
        this.errorCode = errorCode;
        this.reason = reason;
    }
}
