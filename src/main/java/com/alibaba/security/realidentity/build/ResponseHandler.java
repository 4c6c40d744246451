/*
 * Base callback for an HTTP call. onResponse turns the raw reply text into an object of
 * responseClass and sends it to onSuccess or onFailure, while I/O errors reach onError through
 * handleIOException. responseClass defaults to HttpResponse and should be set before the reply
 * arrives.
 */
package com.alibaba.security.realidentity.build;

import com.alibaba.security.common.log.RPLogging;
import com.alibaba.security.common.utils.JsonUtils;

import java.io.IOException;

/**
 * 请求结果处理
 *
 */
public abstract class ResponseHandler {

    public static final String TAG = "lb";

    public Class<? extends HttpResponse> responseClass = HttpResponse.class;

    public void setResponseClass(Class<? extends HttpResponse> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * scene调用成功
     */
    public abstract void onSuccess(HttpResponse rpResponse);

    /**
     * scene调用失败
     */
    public abstract void onFailure(HttpResponse rpResponse);

    /**
     * IOException处理
     */
    public abstract void onError(IOException e);

    public void handleIOException(IOException e) {
        onError(e);
    }

    public void onResponse(String jsonResponse) {
        // A null result, or one whose isSuccessful is false, goes to onFailure, so onFailure may
        // receive null.
        final HttpResponse rpResponse = parseResponse(jsonResponse, responseClass);
        if (rpResponse != null && rpResponse.isSuccessful()) {
            onSuccess(rpResponse);
        } else {
            onFailure(rpResponse);
        }
    }

    private HttpResponse parseResponse(String jsonResponse, Class<? extends HttpResponse> responseClass) {
        try {
            boolean isJsonString = JsonUtils.isJsonString(jsonResponse);
            // Text that is not JSON is kept as retMsg on a fresh instance made through the class's
            // no-argument constructor, and that instance's isSuccessful then decides the branch.
            if (!isJsonString) {
                HttpResponse response = responseClass.newInstance();
                response.retMsg = jsonResponse;
                return response;
            }
            return JsonUtils.parseObject(jsonResponse, responseClass);
        } catch (Exception e) {
            RPLogging.e(TAG, "analyzeResponse fail ,jsonResponse is " + jsonResponse);
            return new FailedResponse(this);
        }
    }
}
