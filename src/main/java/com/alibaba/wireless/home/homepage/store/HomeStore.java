/*
 * Process-wide singleton that caches the home page layout and per-component JSON strings in memory
 * and mirrors writes to BackupStore on a background thread. Reads check memory, then BackupStore,
 * then bundled assets, and remember what they find. The layout is guarded by the instance monitor,
 * while the component map uses a read-write lock held only around map access, so BackupStore and
 * asset reads run unlocked.
 */
package com.alibaba.wireless.home.homepage.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.LocalCacheUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HomeStore {

    /**
     * Key for the layout in BackupStore and also the asset file name, read as roc/v9home.
     */
    public static String CACHE_KEY = "v9home";
    private LayoutProtocolDO cache = null;
    private ArrayMap<String, String> componentCache = new ArrayMap<>();

    private ReadWriteLock componentLock = new ReentrantReadWriteLock();

    private static final HomeStore sInstance = new HomeStore();

    public static HomeStore getInstance() {
        return sInstance;
    }

    /**
     * Memory is updated at once and the persistent copy later, so an immediate read sees the new
     * page from memory.
     */
    public synchronized void cacheHomePage(final LayoutProtocolDO page) {
        cache = page;
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                BackupStore.getInstance().putCache(CACHE_KEY, page);
            }
        });
    }

    public synchronized LayoutProtocolDO getBackupHomePageConfig() {
        // A page already in memory is returned without the pageConfigAvailable check.
        if (cache != null) {
            return cache;
        }
        LayoutProtocolDO pageConfig = (LayoutProtocolDO) BackupStore.getInstance().getCache(CACHE_KEY);
        // A stored layout with no components is replaced by the asset layout; if that is unusable
        // too, null is returned and nothing is cached, so the next call tries again.
        if (!pageConfigAvailable(pageConfig)) {
            pageConfig = getAssetHomePageConfig();
        }

        if (pageConfig != null) {
            cache = pageConfig;
        }
        return pageConfig;
    }

    /**
     * The map write is locked, but the BackupStore write runs later on a background thread outside
     * the lock.
     */
    public void cacheComponentData(final String componentId, final String componentData) {
        componentLock.writeLock().lock();
        try {
            componentCache.put(componentId, componentData);
        } finally {
            componentLock.writeLock().unlock();
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                BackupStore.getInstance().putCache(componentId, componentData);
            }
        });
    }

    public String getBackupComponentData(String componentId) {

        componentLock.readLock().lock();
        try {
            // Both get calls happen under one read lock, so no writer can change the entry between
            // them.
            if (componentCache.get(componentId) != null) {
                return componentCache.get(componentId);
            }
        } finally {
            componentLock.readLock().unlock();
        }

        // Backup and asset reads run without a lock, so two callers may both load the same id and
        // both write it; the later put wins.
        String componentData = (String) BackupStore.getInstance().getCache(componentId);
        if (TextUtils.isEmpty(componentData)) {
            // An empty backup value falls back to the homeComponent/<componentId> asset through
            // LocalCacheUtil.
            componentData = getAssetComponentData(componentId);
        }
        componentLock.writeLock().lock();
        try {
            // Whatever was found is cached; a null entry is not served from memory later because
            // of the null check above, so that id is looked up again.
            componentCache.put(componentId, componentData);
        } finally {
            componentLock.writeLock().unlock();
        }

        return componentData;
    }

    private boolean pageConfigAvailable(LayoutProtocolDO pageConfig) {
        return pageConfig != null && pageConfig.getComponents() != null && pageConfig.getComponents().size() > 0;
    }

    private String getAssetComponentData(String componentId) {
        return LocalCacheUtil.getAssetString("homeComponent/" + componentId);
    }

    private LayoutProtocolDO getAssetHomePageConfig() {
        LayoutProtocolDO layoutProtocolDO = getLocalPageConfig(CACHE_KEY);
        if (!pageConfigAvailable(layoutProtocolDO)) {
            return null;
        }
        return layoutProtocolDO;
    }

    /**
     * Parse failures are logged and give null, which pageConfigAvailable then rejects.
     */
    public static LayoutProtocolDO getLocalPageConfig(String fileName) {
        String assetString = getAssetString(fileName);
        LayoutProtocolDO layoutProtocolDO = null;
        try {
            layoutProtocolDO = JSON.parseObject(assetString, LayoutProtocolDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layoutProtocolDO;
    }

    /**
     * Reads assets/roc/<fileName> into a buffer sized by available() in one read and decodes it as
     * UTF-8; an IOException is logged and gives "".
     */
    @NonNull
    public static String getAssetString(String fileName) {
        try {
            InputStream assets = AppUtil.getApplication().getAssets().open("roc/" + fileName);
            int size = assets.available();
            byte[] buffer = new byte[size];
            assets.read(buffer);
            assets.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
