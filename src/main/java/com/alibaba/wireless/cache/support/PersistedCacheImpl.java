package com.alibaba.wireless.cache.support;

import android.content.Context;

import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.cache.next.NextCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersistedCacheImpl  implements DeletableCache , PersistedCache {
    private NextCache mNextCache;
    private List<String> mKeys;

    /**
     * The context is ignored; each name has its own module, so different tags keep their own
     * entries.
     */
    public PersistedCacheImpl(Context androidContext, String name) {
        mNextCache = new NextCache(name);
        mKeys = Collections.synchronizedList(new ArrayList<String>());
    }

    @Override
    public boolean putCache(final String key, final Object data) {
        // Keys are tracked only so getCacheSize can sum entry lengths.
        mKeys.add(key);
        return mNextCache.put(key, data);
    }

    @Override
    public Object getCache(final String key) {
        // Reading drops the key from tracking, so read entries no longer count toward
        // getCacheSize.
        mKeys.remove(key);
        return mNextCache.getAsObject(key);
    }

    @Override
    public boolean removeCache(String key) {
        return mNextCache.remove(key);
    }

    /**
     * Sums only positive lengths; duplicate keys added by repeated puts are counted each time.
     */
    @Override
    public long getCacheSize() {
        long size = 0;
        int keySize = mKeys.size();
        for(int i = 0;i < keySize;i++){
            long value = mNextCache.getLength(mKeys.get(i));
            if(value > 0){
                size += value;
            }
        }
        return size;
    }

    @Override
    public void setCacheDir(String path) {

    }

    /**
     * Clears memory first, then removes this name's whole module, which affects every instance of
     * the same name.
     */
    @Override
    public boolean clean() {
        mNextCache.clearMemory();
        mNextCache.clear();
        return true;
    }

}
