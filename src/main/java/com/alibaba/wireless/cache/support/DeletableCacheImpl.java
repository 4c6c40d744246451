package com.alibaba.wireless.cache.support;

import com.alibaba.wireless.cache.DeletableCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shared deletable cache: in memory, least recently used entries dropped past MAX_ENTRIES.
 */
public class DeletableCacheImpl implements DeletableCache {

    private static final int MAX_ENTRIES = 256;

    private final Map<String, Object> mEntries = Collections.synchronizedMap(new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > MAX_ENTRIES;
        }
    });

    @Override
    public boolean putCache(String key, Object data) {
        if (key == null || data == null) {
            return false;
        }
        mEntries.put(key, data);
        return true;
    }

    @Override
    public Object getCache(String key) {
        return key == null ? null : mEntries.get(key);
    }

    @Override
    public boolean removeCache(String key) {
        return mEntries.remove(key) != null;
    }

    @Override
    public long getCacheSize() {
        return mEntries.size();
    }

    @Override
    public void setCacheDir(String path) {
    }

    @Override
    public boolean clean() {
        mEntries.clear();
        return true;
    }
}
