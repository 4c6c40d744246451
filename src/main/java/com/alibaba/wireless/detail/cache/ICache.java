package com.alibaba.wireless.detail.cache;

/** A cache of values by key, each kept for its own time to live (in milliseconds). */
public interface ICache<V> {

    boolean cacheData(String key, V value, long expire);

    V getCache(String key);

    boolean removeCache(String key);

    void clear();
}
