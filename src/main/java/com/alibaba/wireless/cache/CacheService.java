package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.Service;

/**
 * Hands out the app's caches: the shared deletable and persisted ones, and one of each per tag.
 */
public interface CacheService extends Service {

    DeletableCache getDeletableCache();

    PersistedCache getPersistedCache();

    DeletableCache getDeletableCache(String tag);

    PersistedCache getPersistedCache(String tag);

    DeletableCache createDeletableCache(String name, String cacheDir, int cacheSize);

    PersistedCache createPersistedCache(String name, String cacheDir, int cacheSize);

    void stop();

    void resume();
}
