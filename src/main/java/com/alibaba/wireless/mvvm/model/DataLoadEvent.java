package com.alibaba.wireless.mvvm.model;

/**
 * How a load went.
 */
public enum DataLoadEvent {
    LOADING, SUCCESS, NO_DATA, NO_NET
}
