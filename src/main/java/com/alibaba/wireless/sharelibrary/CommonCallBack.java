package com.alibaba.wireless.sharelibrary;

/**
 * Receives the result of an asynchronous bundle call.
 */
public interface CommonCallBack<T> {
}
