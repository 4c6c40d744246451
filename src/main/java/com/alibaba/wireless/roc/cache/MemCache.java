/*
 * Process-wide in-memory cache of up to ten objects keyed by string, with least recently used
 * eviction; failures in put, get and remove show up as false or null return values.
 */
package com.alibaba.wireless.roc.cache;

import androidx.collection.LruCache;

import com.alibaba.wireless.cache.DeletableCache;

public class MemCache implements DeletableCache {

    private LruCache<String,Object> mCache;

    private MemCache(){
        // With the default size of one per entry, the limit of 10 is an entry count, so an
        // eleventh put evicts the least recently used entry.
        mCache = new LruCache<>(10);
    }

    private static class SingletonHolder {
        private static final MemCache INSTANCE = new MemCache();
    }

    public static MemCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean putCache(String key, Object data) {
        try{
            // LruCache throws on a null key or value; the catch turns that into a false return.
            mCache.put(key,data);
            return true;
        }catch (Exception e){

        }
        return false;
    }

    @Override
    public Object getCache(String key) {
        try{
            return mCache.get(key);
        }catch (Exception e){

        }
        return null;
    }

    @Override
    public boolean removeCache(String key) {
        try{
            mCache.remove(key);
            return true;
        }catch (Exception e){

        }
        return false;
    }

    @Override
    public long getCacheSize() {
        // Because each entry has size one, this is the number of entries held.
        return mCache.size();
    }

    @Override
    public boolean clean() {
        mCache.evictAll();
        return true;
    }

}
