package com.taobao.message.kit.jsi.bean;

/**
 * The answer of an asynchronous JSI step (engine start, context creation, script run): the result,
 * or an error code with its message.
 */
public interface JSICallback<T> {

    void onSuccess(T result);

    void onFail(String errCode, String errMsg);
}
