/*
 * Reply whose isSuccessful is always true, so ResponseHandler.onResponse sends it to onSuccess.
 */
package com.alibaba.security.realidentity.build;

/**
 * 成功回复
 *
 */
public class SuccessResponse extends HttpResponse {

    @Override
    public boolean isSuccessful() {
        return true;
    }
}
