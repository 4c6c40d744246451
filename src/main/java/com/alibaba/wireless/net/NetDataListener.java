package com.alibaba.wireless.net;

/**
 * Told the result of an asynchronous call, and its progress on the way.
 */
public interface NetDataListener {

    void onDataArrive(NetResult netResult);

    void onProgress(String apiKey, int progress, int total);
}
