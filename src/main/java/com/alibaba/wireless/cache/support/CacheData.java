package com.alibaba.wireless.cache.support;

/**
 * The fixed root type a cached value is written under.
 */
public class CacheData {

    public Object data;
}
