package com.alibaba.wireless.cache;

/**
 * A cache whose entries may be dropped at any time, and which can be emptied.
 */
public interface DeletableCache {

    boolean putCache(String key, Object data);

    Object getCache(String key);

    boolean removeCache(String key);

    long getCacheSize();

    void setCacheDir(String path);

    boolean clean();
}
