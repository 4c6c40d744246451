/*
 * Wraps one AVFS file cache module, named by the container_ prefix plus the given name, behind
 * get, put and remove calls. init opens the module lazily on first use and configures it with a 10
 * MB total limit and a 5 MB memory limit. Every accessor returns a fallback value (false, null or
 * -1) when the module cannot be opened. clear removes the module from AVFS and drops the handle,
 * so the next call opens and configures it again.
 */
package com.alibaba.wireless.container.cache;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ContainerCache {

    private static final String ALIVFS_IMAGE_PREFIX = "container_";

    private static final long MEM_MAX_SIZE = 5 * 1024 * 1024; // 5m

    // 10M
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final String mName;

    private IAVFSCache mCache;

    public ContainerCache(String name) {
        mName = ALIVFS_IMAGE_PREFIX + name;
    }

    /**
     * This is synchronized so two threads never configure the module twice. If cacheForModule
     * returns null, mCache stays null and the next call tries again.
     */
    private synchronized boolean init() {
        if (mCache == null) {

            AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(mName);
            if (avfsCache != null) {
                AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();
                config.limitSize = MAX_SIZE;
                config.fileMemMaxSize = MEM_MAX_SIZE;
                avfsCache.moduleConfig(config);
                mCache = avfsCache.getFileCache();
            }
        }
        return mCache != null;
    }

    /**
     * It shares the lock with init, so a clear and a reopen never interleave.
     */
    public synchronized void clear() {
        // 在AVFS模块中删除
        AVFSCacheManager.getInstance().removeCacheForModule(mName);
        mCache = null;
    }

    public void clearMemory() {
        if (init()) {
            mCache.clearMemCache();
        }
    }

    public boolean remove(String key) {
        return init() && mCache.removeObjectForKey(key);
    }

    /**
     * 键值对应的内容占用空间大小
     */
    public long getLength(String key) {
        // A stored length of zero is treated like a missing key or an unopened cache: each returns
        // -1.
        if (init()) {
            long size = mCache.lengthForKey(key);
            if (size > 0) {
                return size;
            }
        }
        return -1;
    }

    public <T> T getAsObject(String key) {
        return init() ? mCache.<T>objectForKey(key) : null;
    }

    public InputStream getAsStream(String key) {
        // A key whose length is zero or less yields null rather than an empty stream.
        return init() && mCache.lengthForKey(key) > 0 ? mCache.inputStreamForKey(key) : null;
    }

    public <T> boolean put(String key, T obj) {
        // A null object is rejected with false before the cache is touched.
        return init() && obj != null && mCache.setObjectForKey(key, obj);
    }

    public boolean put(String key, InputStream obj) {
        return init() && obj != null && mCache.setStreamForKey(key, obj);
    }

    /**
     * same as {@link ContainerCache#put(String, InputStream)} except of using {@link ByteArrayInputStream} as the stream
     * param
     */
    public boolean put(String key, byte[] data, int position, int length) {
        // Null data or a length of 0 passes null on, which the stream put rejects with false. For
        // example, 10 bytes with position 2 and length 4 stores bytes 2 to 5.
        return put(key, data != null && length > 0 ? new ByteArrayInputStream(data, position, length) : null);
    }

    @Override
    public String toString() {
        return "ContainerCache(" + Integer.toHexString(hashCode()) + ", " + "name@" + mName + ")";
    }

}
