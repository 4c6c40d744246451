package com.alibaba.wireless.detail.netdata;

/**
 * Outcome of a multi-step offer action (consign, micro-supply, distribution relation).
 */
public interface HandlerListener {

    void onSuccess();

    void onFaile(int errorCode, String errorMsg);

    void onCancel();
}
