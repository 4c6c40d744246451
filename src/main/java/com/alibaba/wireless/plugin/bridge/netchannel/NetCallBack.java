package com.alibaba.wireless.plugin.bridge.netchannel;

/** The answer of an OpenAPI request: the response text, or an error code and message. */
public interface NetCallBack {

    void onSuccess(String result);

    void onError(int code, String msg);
}
