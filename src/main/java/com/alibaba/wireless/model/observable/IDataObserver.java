package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.model.Response;

/**
 * Told how a DataEngine run goes: before it starts, the answers of its sync pipelines, then those
 * of its async pipelines (on the main thread), then that it ended.
 */
public interface IDataObserver {

    void onPrepare();

    void onSyncResult(Response... response);

    void onAsyncResult(Response... response);

    void onCompleted();
}
