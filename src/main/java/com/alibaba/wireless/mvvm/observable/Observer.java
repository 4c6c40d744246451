package com.alibaba.wireless.mvvm.observable;

/**
 * Told when an Observable it watches changes.
 */
public interface Observer {
    void update(Observable o, Object arg);
}
