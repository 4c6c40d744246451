/*
 * Reply built when a response cannot be parsed. Its isSuccessful is always false, and it keeps the
 * handler that created it.
 */
package com.alibaba.security.realidentity.build;

/**
 * 调用失败回复
 *
 */
public class FailedResponse extends HttpResponse {

    public final ResponseHandler responseHandler;

    @Override
    public boolean isSuccessful() {
        return false;
    }

    public FailedResponse(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
