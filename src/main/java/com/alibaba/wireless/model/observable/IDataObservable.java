package com.alibaba.wireless.model.observable;

/**
 * Keeps the observers of a DataEngine run.
 */
public interface IDataObservable {

    IDataObservable subscribe(IDataObserver observer);

    IDataObservable unsubscribe(IDataObserver observer);
}
