package com.alibaba.wireless.mvvm.observable;

/**
 * An observer that links one field to another; it is also told of changes that came from a view.
 */
public abstract class LinkObserver implements Observer {
}
