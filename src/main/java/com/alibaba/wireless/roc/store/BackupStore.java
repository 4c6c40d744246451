/*
 * Process-wide holder of one ContainerCache named roc_backup_cache, created eagerly along with the
 * singleton. Reads and writes catch and log any exception, so a failed write acts as a no-op and a
 * failed read returns null.
 */
package com.alibaba.wireless.roc.store;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.Log;

public class BackupStore {

    private static final BackupStore sInstance = new BackupStore();

    private ContainerCache mContainerCache;

    private BackupStore() {
        initCache();
    }

    public static BackupStore getInstance() {
        return sInstance;
    }

    private void initCache() {
        // This guard stops the cache from being recreated if initCache runs again.
        if (mContainerCache != null) {
            return;
        }
        mContainerCache = new ContainerCache(
                "roc_backup_cache");
    }

    /**
     * 存入缓存，缓存的是可序列化的对象
     * @param key
     * @param object
     */
    public void putCache(String key, Object object){
        try{
            if (mContainerCache != null) {
                mContainerCache.put(key, object);
            }
        } catch (Exception e){
            Log.e("BackupStore", "put cache exception:" + e.getMessage());
        }
    }

    /**
     * 从缓存获取数据，缓存的是可序列化的对象
     * @param key
     * @return
     */
    public Object getCache(String key){
        try{
        if (mContainerCache != null) {
            return mContainerCache.getAsObject(key);
        }
        }catch(Exception e){
            Log.e("BackupStore", "get cache exception:" + e.getMessage());
        }
            // Null also covers a missing key and an absent cache.
            return null;
    }
}
