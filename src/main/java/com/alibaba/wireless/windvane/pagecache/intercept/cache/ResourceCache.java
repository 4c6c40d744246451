/*
 * Holds one process-wide pair of in-memory string caches: one for resource bodies keyed by URL,
 * and one for HTML templates.
 */
package com.alibaba.wireless.windvane.pagecache.intercept.cache;

import androidx.collection.LruCache;

public class ResourceCache {
    /**
     * sizeOf counts each non-null entry as 1, so the limits are entry counts (512 resources, 128
     * HTML templates) rather than bytes, and the least recently used entry is evicted beyond them.
     */
    private LruCache<String, String> resCache = new LruCache<String, String>(512) {
        @Override
        protected int sizeOf(String key, String value) {
            if (null == value) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    private LruCache<String, String> htmlCache = new LruCache<String, String>(128){
        @Override
        protected int sizeOf(String key, String value) {
            if (null == value) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * Created eagerly during class initialization, so getInstance needs no locking and never
     * returns null.
     */
    private static ResourceCache instance = new ResourceCache();

    private ResourceCache(){
    }

    public static ResourceCache getInstance() {
        return instance;
    }

    public void putRes(String key, String value) {
        resCache.put(key, value);
    }

    public String getRes(String key) {
        return resCache.get(key);
    }

    public void putHtml(String key, String value) {
        htmlCache.put(key, value);
    }

    public String gethtml(String key) {
        return htmlCache.get(key);
    }
}
