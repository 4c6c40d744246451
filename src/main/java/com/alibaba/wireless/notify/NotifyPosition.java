package com.alibaba.wireless.notify;

/**
 * A place in the UI where notifications show, holding one action per key.
 */
public interface NotifyPosition {
    void register(String key, NotifyAction action);

    void notifyChange(String key, NotifyData data);

    void notifyAllChange(NotifyData data);

    void unRegister(String key);
}
