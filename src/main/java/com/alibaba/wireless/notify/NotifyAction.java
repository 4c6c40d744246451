package com.alibaba.wireless.notify;

/**
 * Shows a notification at one position (a badge or red dot) when its key is notified.
 */
public interface NotifyAction {
    void doNotify(NotifyData data);
}
