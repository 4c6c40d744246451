package com.alibaba.mtl.appmonitor.model;

/**
 * A value that takes another of its kind into itself.
 */
public interface IMerge<T> {
    void merge(T other);
}
