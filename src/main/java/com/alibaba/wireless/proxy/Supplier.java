package com.alibaba.wireless.proxy;

/**
 * Makes a new T each time it is asked.
 */
public interface Supplier<T> {
    T get();
}
