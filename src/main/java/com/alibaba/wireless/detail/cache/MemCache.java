/*
 * A process-wide in-memory cache of up to five values keyed by string. Each value is stored with
 * its write time and a lifetime in milliseconds. A read returns the value only while its age is
 * below that lifetime and null otherwise. When full, LruCache drops the least recently used entry.
 */
package com.alibaba.wireless.detail.cache;

import android.util.LruCache;

public class MemCache<V> implements ICache<V> {
    private static final int MAX_COUNT = 5;
    private LruCache<String, CacheEntry> mCache;
    private int mMax = MAX_COUNT;
    private static MemCache sInstance;

    /**
     * Created lazily on the first call, with the class lock taken only while it is still null.
     */
    public static MemCache getInstance() {
        if (sInstance == null) {
            synchronized (MemCache.class) {
                if (sInstance == null) {
                    sInstance = new MemCache();
                }
            }
        }
        return sInstance;
    }

    private MemCache() {
    }

    /**
     * The LruCache is created on first use with mMax entries; each entry counts as one because
     * sizeOf is not overridden.
     */
    private LruCache<String, CacheEntry> getCache() {
        if (mCache == null) {
            mCache = new LruCache<>(mMax);
        }
        return mCache;
    }

    @Override
    public boolean cacheData(String key, V value, long expire) {
        // Always returns true; writing the same key again replaces the entry and restarts its
        // clock.
        getCache().put(key, CacheEntry.wrap(value, expire));
        return true;
    }

    @Override
    public V getCache(String key) {
        CacheEntry entry = getCache().get(key);
        // Expired entries stay in the cache until they are overwritten or evicted; they only read
        // as null. Example: expire 1000 and a read 1500 ms later give diff 1500, which is not
        // below 1000, so the read returns null. An expire of 0 or less is never readable.
        if (checkExpire(entry)) {
            return (V) entry.data;
        }
        return null;
    }

    @Override
    public boolean removeCache(String key) {
        CacheEntry entry = getCache().remove(key);
        return entry != null;
    }

    @Override
    public void clear() {
        getCache().evictAll();
    }

    // true while the entry exists and has not expired yet
    private boolean checkExpire(CacheEntry entry) {
        if (entry != null) {
            long now = System.currentTimeMillis();
            long diff = now - entry.cacheTime;
            return diff < entry.expireTime;
        }
        return false;
    }

    public static class CacheEntry<T> {
        private T data;
        private long cacheTime;
        private long expireTime;

        public static <D> CacheEntry<D> wrap(D data, long expire) {
            CacheEntry<D> entry = new CacheEntry<>();
            entry.data = data;
            entry.cacheTime = System.currentTimeMillis();
            entry.expireTime = expire;
            return entry;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
