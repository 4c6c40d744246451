package com.alibaba.wireless.cache;

/**
 * A cache whose entries are kept until removed.
 */
public interface PersistedCache {

    boolean putCache(String key, Object data);

    Object getCache(String key);

    boolean removeCache(String key);

    long getCacheSize();
}
