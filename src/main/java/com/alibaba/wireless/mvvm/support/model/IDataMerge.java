package com.alibaba.wireless.mvvm.support.model;

/**
 * Merges a further page into the data loaded so far.
 */
public interface IDataMerge {
    void merge(Object oldData, Object newData);
}
