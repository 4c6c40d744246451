package com.alibaba.wireless.mx.cache;

/**
 * A plugin's file cache: entries by key, each with an age limit that a read may ignore.
 */
public interface IMCache {

    void lazyInit();

    boolean putCache(String cacheKey, Object value);

    Object getCache(String cacheKey);

    Object getCache(String cacheKey, boolean ignoreTime);

    boolean removeCache(String cacheKey);

    void clear();

    long size();
}
