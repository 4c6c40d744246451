/*
 * Wraps one AVFS file-cache module whose name is the fixed prefix plus the given name, and opens
 * it lazily. Every read, write and remove first calls the synchronized init, which fetches and
 * configures the module only while no cache is held. When the module cannot be obtained, reads
 * return null or -1 and writes and removes return false. clear drops the module and resets the
 * held cache, so the next call fetches and reconfigures it again.
 */
package com.alibaba.wireless.cache.next;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class NextCache {

    public static final String ALIVFS_IMAGE_PREFIX = "next_";
    /**
     * Disk limit for the module: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024; // 10M
    /**
     * Passed as fileMemMaxSize: 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long MEM_MAX_SIZE = 5 * 1024 * 1024;// 5M

    private final String mName;
    private IAVFSCache mCache;

    public NextCache(final String name) {
        mName = ALIVFS_IMAGE_PREFIX + name;
    }

    /**
     * Returns true once a cache is held. The configuration is applied only on the call that first
     * obtains the module. A null module leaves mCache null, so the next call tries again.
     */
    private synchronized boolean init() {
        if (mCache == null) {
            AVFSCache avfs = AVFSCacheManager.getInstance().cacheForModule(mName);
            if (avfs != null) {
                // 重要：进行模块配置
                AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();
                config.limitSize = MAX_SIZE;
                config.fileMemMaxSize = MEM_MAX_SIZE;
                avfs.moduleConfig(config);
                mCache = avfs.getFileCache();
            }
        }
        return mCache != null;
    }

    public synchronized void clear() {
        AVFSCacheManager.getInstance().removeCacheForModule(mName);
        mCache = null;
    }

    public void clearMemory() {
        if (init()) {
            mCache.clearMemCache();
        }
    }

    public boolean remove(String key) {
        if (init()) {
            boolean ret = mCache.removeObjectForKey(key);
            return ret;
        }
        return false;
    }


    public long getLength(String key) {
        if (init()) {
            long length = mCache.lengthForKey(key);
            // Only a positive length is returned; a length of zero and a missing module both yield
            // -1.
            if (length > 0)
                return length;
        }
        return -1;
    }

    public <T> T getAsObject(String key) {
        if (init()) {
            Object obj = mCache.objectForKey(key);
            if (obj == null) {
                return null;
            } else {
                return (T) obj;
            }
        }
        return null;
    }

    public InputStream getAsStream(String key) {
        if (init()) {
            // An entry without a positive length yields null rather than an empty stream.
            long length = mCache.lengthForKey(key);
            if (length > 0)
                return mCache.inputStreamForKey(key);
            else {
                return null;
            }
        }
        return null;
    }


    public <T> boolean put(String key, T obj) {
        // A null object is never stored and the call returns false.
        if (init() && obj != null) {
            boolean ret = mCache.setObjectForKey(key, obj);
            return ret;
        }
        return false;
    }

    public boolean put(String key, InputStream value) {
        if (init() && value != null) {
            boolean ret = mCache.setStreamForKey(key, value);
            return ret;
        }
        return false;
    }


    public boolean put(String key, byte[] value, int offset, int size) {
        ByteArrayInputStream inputStream = null;
        // A null array or a size of zero or less leaves the stream null, so the stream overload
        // returns false. Otherwise offset and size mark the slice: offset 4 with size 10 stores
        // bytes 4 through 13.
        if (value != null && size > 0) {
            inputStream = new ByteArrayInputStream(value, offset, size);
        }
        return put(key, inputStream);
    }

    @Override
    public String toString() {
        return "NextCache(" + Integer.toHexString(hashCode()) + ", name@" + mName + ")";
    }

}
