package com.alibaba.wireless.event.callback;

/**
 * Told how a called event ended.
 */
public interface IEventCallback {
    void callSuccess(EventResult result);

    void callFailed(EventResult result);
}
