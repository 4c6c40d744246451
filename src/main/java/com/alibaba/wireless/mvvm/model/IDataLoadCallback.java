package com.alibaba.wireless.mvvm.model;

/**
 * Told how a domain model's load goes.
 */
public interface IDataLoadCallback {
    void onLoadEvent(DataLoadEvent event);

    void onError(String errorCode, String errorMsg, Object userData);
}
