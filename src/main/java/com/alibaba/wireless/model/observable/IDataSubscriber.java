package com.alibaba.wireless.model.observable;

/**
 * A caller's subscription to a DataEngine run.
 */
public interface IDataSubscriber extends IDataObserver {
}
