/*
 * Process-wide in-memory bitmap cache keyed by string, with least-recently-used eviction once the
 * stored bitmaps' total byte size exceeds an eighth of the heap limit.
 */
package com.alibaba.wireless.search.dynamic.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 图片缓存工具类
 */
public class BitmapLruCacheUtils {

    private static final String TAG = "BitmapCacheUtils";

    private BitmapLruCache cache = null;
    private static BitmapLruCacheUtils instance = new BitmapLruCacheUtils();

    private BitmapLruCacheUtils() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory());
        // Sizes are counted in bytes by sizeOf, so a 256 MB heap limit gives a 32 MB cache.
        int cacheSize = maxMemory / 8;
        //初始化LruCache
        cache = new BitmapLruCache(cacheSize);
    }

    public static BitmapLruCacheUtils getInstance() {
        return instance;
    }

    /**
     * 把缓存的数据存入lruCache
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && cache != null) {
            // An existing entry is never replaced, so the first bitmap stored under a key stays
            // until it is evicted. The lookup also marks that entry as recently used.
            if (getBitmapFromMemoryCache(key) == null) {
                cache.put(key, bitmap);
            }
        }
    }

    /**
     * 从lruCache读取缓存的数据
     */
    public Bitmap getBitmapFromMemoryCache(String key) {
        if (key != null && cache != null) {
            return cache.get(key);
        }
        return null;
    }

    private class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    }
}
