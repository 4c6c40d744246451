package com.alibaba.wireless.dcenter.api;

/**
 * Gets the response of an api call.
 */
public interface IDResponseCallback {
    void onDataArrive(DResponse response);
}
