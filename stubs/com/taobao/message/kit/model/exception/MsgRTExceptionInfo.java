// Stand-in for the IM SDK's runtime exception report (com.taobao.message.kit.model.exception): holds
// what it is given.
package com.taobao.message.kit.model.exception;

import java.util.Map;

public class MsgRTExceptionInfo {

    private Map<String, String> mExtParams;
    private String traceId;
    private String mErrCode;

    public void setmExtParams(Map<String, String> extParams) {
        mExtParams = extParams;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmErrCode(String errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "MsgRTExceptionInfo{" + traceId + ", " + mErrCode + ", " + mExtParams + "}";
    }
}
