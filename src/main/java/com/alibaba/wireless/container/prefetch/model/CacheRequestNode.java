package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.wireless.net.NetRequest;

import java.io.Serializable;

/**
 * The stored form of one request: its input type and data as JSON, its output type and prefetch
 * parameters.
 */
public class CacheRequestNode implements Serializable {
    public Class<?> inputClass;
    public String inputData;
    public Class<?> outputClass;
    public NetRequest.PrefetchParams prefetchParams;
}
