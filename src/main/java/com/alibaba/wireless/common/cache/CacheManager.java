/*
 * Static facade over the app's CacheService that offers put, get and remove on two of its caches,
 * keyed by string.
 */
package com.alibaba.wireless.common.cache;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {
    private static CacheService cacheService;
    private static boolean isInit;

    /**
     * Fetches the service from ServiceManager on first use and keeps it; if the lookup gives null,
     * it is tried again on the next call.
     */
    private static CacheService getCacheService() {
        if(cacheService == null) {
            cacheService = ServiceManager.get(CacheService.class);
        }
        return cacheService;
    }

    /**
     * The ...PersistedCache methods use the deletable cache, while the ...Persisted methods below
     * use the persisted cache. Keys should be read and removed through the same pair of methods
     * that wrote them.
     */
    public static boolean putPersistedCache(String key, Object object) {
        return getCacheService().getDeletableCache().putCache(key, object);
    }

    public static Object getPersistedCache(String key) {
        return getCacheService().getDeletableCache().getCache(key);
    }

    public static void removePersistedCache(String key) {
        getCacheService().getDeletableCache().removeCache(key);
    }

    public static boolean putPersisted(String key, Object object) {
        return getCacheService().getPersistedCache().putCache(key, object);
    }

    public static Object getPersisted(String key) {
        return getCacheService().getPersistedCache().getCache(key);
    }

    public static void removePersisted(String key) {
        getCacheService().getPersistedCache().removeCache(key);
    }

}
