/*
 * Cache service that records the Android context at init and builds its two default caches only in
 * the lazy-init step. If no context was given by then, it falls back to the application context.
 * The default deletable cache is a DeletableCacheImpl, while the default persisted cache and every
 * tagged cache are PersistedCacheImpl instances. Tagged caches are created on first request and
 * kept per tag in two separate maps.
 */
package com.alibaba.wireless.cache.support;

import android.content.Context;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * 缓存服务实现
 *
 */
public class CacheServiceSupport extends LazyInitService implements CacheService {
    private Context context;

    private DeletableCache deletableCache;
    private PersistedCache persistedCache;

    /**
     * Keyed by tag; the tag is also the name passed to PersistedCacheImpl.
     */
    private HashMap<String, DeletableCache> deletableCacheMap = new HashMap<String, DeletableCache>();
    private HashMap<String, PersistedCache> persistedCacheMap = new HashMap<String, PersistedCache>();

    @Override
    public void init(Context androidContext, ServiceConfig serviceConfig) {
        this.context = androidContext;
    }

    @Override
    public void doLazyInit() {
        if (context == null) {
            context = AppUtil.getApplication();
        }
        deletableCache = new DeletableCacheImpl();
        // Fixed name, so this cache shares its module with any tagged cache requested under the
        // same name.
        persistedCache = new PersistedCacheImpl(context, "file4persisted.cache");
    }

    @Override
    public DeletableCache getDeletableCache() {
        return deletableCache;
    }

    @Override
    public PersistedCache getPersistedCache() {
        return persistedCache;
    }

    @Override
    public DeletableCache getDeletableCache(String tag) {
        DeletableCache ret = deletableCacheMap.get(tag);
        if (ret == null) {
            // A deletable cache for a tag is a PersistedCacheImpl named by that tag, so it stores
            // in the same module as getPersistedCache with that tag. The two objects still keep
            // separate key lists.
            ret = new PersistedCacheImpl(context, tag);
            deletableCacheMap.put(tag, ret);
        }
        return ret;
    }

    @Override
    public PersistedCache getPersistedCache(String tag) {
        PersistedCache ret = persistedCacheMap.get(tag);
        if (ret == null) {
            ret = new PersistedCacheImpl(context, tag);
            persistedCacheMap.put(tag, ret);
        }
        return ret;
    }

    @Override
    public DeletableCache createDeletableCache(String name, String cacheDir, int cacheSize) {
        return null;
    }

    @Override
    public PersistedCache createPersistedCache(String name, String cacheDir, int cacheSize) {
        return null;
    }

    @Override
    public void destory() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }
}
