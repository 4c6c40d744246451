/*
 * Static facade that looks up the cache service on first use and forwards key/object calls to one
 * of its two caches. The putPersistedCache, getPersistedCache and removePersistedCache methods go
 * to the service's deletable cache. The putPersisted, getPersisted and removePersisted methods go
 * to its persisted cache.
 */
package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {
    private static CacheService cacheService;
    private static boolean isInit;

    /**
     * Asks the registry only while the field is null, then reuses the stored service for every
     * later call.
     */
    private static CacheService getCacheService() {
        if (cacheService == null) {
            cacheService = ServiceManager.get(CacheService.class);
        }
        return cacheService;
    }

    public static boolean putPersistedCache(String key, Object data) {
        return getCacheService().getDeletableCache().putCache(key, data);
    }

    public static Object getPersistedCache(String key) {
        return getCacheService().getDeletableCache().getCache(key);
    }

    public static void removePersistedCache(String key) {
        getCacheService().getDeletableCache().removeCache(key);
    }

    public static boolean putPersisted(String key, Object data) {
        return getCacheService().getPersistedCache().putCache(key, data);
    }

    public static Object getPersisted(String key) {
        return getCacheService().getPersistedCache().getCache(key);
    }

    public static void removePersisted(String key) {
        getCacheService().getPersistedCache().removeCache(key);
    }
}
