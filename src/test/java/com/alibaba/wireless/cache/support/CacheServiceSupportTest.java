package com.alibaba.wireless.cache.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cache service's persisted cache: kept values come back, sizes count unread entries, clean empties it; each tag keeps its own entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheServiceSupportTest {

    @Test
    public void persistedCacheKeepsAndForgets() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        CacheServiceSupport service = new CacheServiceSupport();
        service.init(RuntimeEnvironment.getApplication(), new ServiceConfig());
        service.lazyInit();
        PersistedCache cache = service.getPersistedCache();

        assertTrue(cache.putCache("offer", "bolt M8"));
        assertTrue(cache.getCacheSize() > 0);
        assertEquals("bolt M8", cache.getCache("offer"));
        // a read entry no longer counts toward the size
        assertEquals(0, cache.getCacheSize());

        ((PersistedCacheImpl) cache).clean();
        assertNull(cache.getCache("offer"));
    }

    @Test
    public void eachTagKeepsItsOwnPersistedEntries() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        CacheServiceSupport service = new CacheServiceSupport();
        service.init(RuntimeEnvironment.getApplication(), new ServiceConfig());
        service.lazyInit();
        PersistedCache pages = service.getPersistedCache("pages");
        PersistedCache offers = service.getPersistedCache("offers");

        pages.putCache("first", "page 1");
        offers.putCache("first", "offer 1");
        ((PersistedCacheImpl) offers).clean();

        assertEquals("page 1", pages.getCache("first"));
        assertNull(offers.getCache("first"));
    }
}
