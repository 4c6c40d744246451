/*
 * Gives each container name one NextCache, kept in a static map shared by all manager instances,
 * and forwards object and stream reads and writes to it. Two managers built with the same
 * container name therefore read and write the same cache. Writes discard the boolean result from
 * NextCache.
 */
package com.alibaba.wireless.cache.next;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NextCacheManager {
    private static final Map<String, NextCache> cacheMap = new ConcurrentHashMap<String, NextCache>();

    private String mContainerName;

    public NextCacheManager(String containerName){
        mContainerName = containerName;
    }

    public <T> T get(String key) {
        NextCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            return cache.getAsObject(key);
        }
        return null;
    }

    public InputStream getAsStream(String key){
        NextCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            return cache.getAsStream(key);
        }
        return null;
    }

    public <T> void put(String key, T dataCenterListDO) {
        NextCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            cache.put(key, dataCenterListDO);
        }
    }

    public void putStream(String key, InputStream inputStream) {
        NextCache cache = getCacheImpl(mContainerName);
        if(cache != null){
            cache.put(key,inputStream);
        }
    }

    private NextCache getCacheImpl(String containerName){
        // Double-checked creation: the lock-free get covers the usual case. The second get inside
        // the lock stops two threads from each adding a cache for the same name.
        NextCache cache = cacheMap.get(containerName);
        if(cache == null){
            synchronized (cacheMap){
                cache = cacheMap.get(containerName);
                if(cache == null){
                    cache = new NextCache(containerName);
                    cacheMap.put(containerName,cache);
                }
            }
        }
        return cache;
    }


}
