package com.alibaba.wireless.aliprivacyext.http;

import com.alibaba.wireless.aliprivacyext.http.model.response.BaseHttpResponse;

/**
 * The answer to a privacy request: success, or an error (null when there was no answer at all).
 */
public interface HttpCallBack {

    void onSuccess(BaseHttpResponse response);

    void onError(BaseHttpResponse response);
}
