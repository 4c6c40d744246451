package com.taobao.pha.core;

/**
 * Receives the result of an asynchronous PHA call, or why it failed.
 */
public interface IDataCallback<T> {
    void onSuccess(T data);

    void onFail(String errorInfo);
}
