package com.alibaba.wireless.dcenter.dsync;

/**
 * Subscribes to a service's synced data: its @DSyncMethodAnno methods get the data, and
 * onSyncError the failures.
 */
public interface IDsyncSubscriber {
    void onSyncError(String cmd, String errType, String errMsg, String errInfo);
}
