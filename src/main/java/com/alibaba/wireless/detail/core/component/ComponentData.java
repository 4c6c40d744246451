package com.alibaba.wireless.detail.core.component;

/**
 * The data of one detail component, built from the part of the detail data that the component's
 * type is registered for; init says whether that part could be taken.
 */
public interface ComponentData<T> {

    boolean init(T data);
}
