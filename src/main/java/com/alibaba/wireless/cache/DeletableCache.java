package com.alibaba.wireless.cache;

/**
 * A cache whose entries may be dropped at any time, and which can be emptied.
 */
public interface DeletableCache {

    boolean putCache(String key, Object data);

    Object getCache(String key);

    boolean removeCache(String key);

    long getCacheSize();

    /**
     * Where the cache keeps its entries; a memory cache has no place and ignores it.
     */
    default void setCacheDir(String path) {
    }

    boolean clean();
}
