package com.alibaba.wireless.net.https;

/**
 * Told how a plain HTTPS request ended: the body and its content type, or an error code and message.
 */
public interface HttpsNetResult {

    void onSuccess(byte[] data, String contentType);

    void onError(int code, String message);
}
