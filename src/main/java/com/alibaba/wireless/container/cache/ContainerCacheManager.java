/*
 * Gives each container name one shared ContainerCache. Managers built with the same name reach the
 * same cache object through a static map, and every method forwards to it. The write methods
 * return nothing, so a rejected put gives the caller no signal.
 */
package com.alibaba.wireless.container.cache;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContainerCacheManager {

    /**
     * The map is static and shared by all managers. Nothing here removes entries, so each cache
     * stays reachable for as long as the class is loaded.
     */
    private static final Map<String, ContainerCache> cacheMap = new ConcurrentHashMap<String, ContainerCache>();

    private String mContainerName;

    public ContainerCacheManager(String containerName) {
        mContainerName = containerName;
    }

    public <T> T get(String key) {
        ContainerCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            return cache.getAsObject(key);
        }
        return null;
    }

    public InputStream getAsStream(String key) {
        ContainerCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            return cache.getAsStream(key);
        }
        return null;
    }

    public <T> void put(String key, T object) {
        ContainerCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            cache.put(key, object);
        }
    }

    public void putStream(String key, InputStream object) {
        ContainerCache cache = getCacheImpl(mContainerName);
        if (cache != null) {
            cache.put(key, object);
        }
    }

    /**
     * Double-checked creation. The lock-free get serves the common case, and the second get under
     * the lock stops two threads from each storing a different ContainerCache for the same name.
     */
    private ContainerCache getCacheImpl(String containerName) {
        ContainerCache cache = cacheMap.get(containerName);
        if (cache == null) {
            synchronized (cacheMap) {
                cache = cacheMap.get(containerName);
                if (cache == null) {
                    cache = new ContainerCache(containerName);
                    cacheMap.put(containerName, cache);
                }
            }
        }
        return cache;
    }

}
