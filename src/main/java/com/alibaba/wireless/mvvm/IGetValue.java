package com.alibaba.wireless.mvvm;

/**
 * Computes a linked field's value from the fields it follows.
 */
public interface IGetValue {
    Object get();
}
