/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string, built when the class loads and
 * reached through getInstance. Entries are measured in bytes, and a key that is already stored
 * keeps its first bitmap.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * LruCache来存储图片
 */

public class BitmapLruCacheUtils {
    private static final String TAG = "BitmapCacheUtils";
    private static BitmapLruCacheUtils instance = new BitmapLruCacheUtils();
    private BitmapLruCache cache = null;

    private BitmapLruCacheUtils(){
        // The budget is one eighth of the heap limit in bytes, the same unit that sizeOf reports.
        int memoryClass = (int) (Runtime.getRuntime().maxMemory())/8;
        cache = new BitmapLruCache(memoryClass);
    }

    public static BitmapLruCacheUtils getInstance(){
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (cache != null && getBitmapFromMemoryCache(key) == null) {
            cache.put(key, bitmap);
        }
    }
    public Bitmap getBitmapFromMemoryCache(String key) {
        if (key == null || cache == null) {
            return null;
        }
        return cache.get(key);
    }

    private class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Each entry costs its pixel bytes; for example, a 100-pixel-wide ARGB_8888 bitmap
            // that is 50 rows high counts as 400 × 50 = 20,000.
            return value.getRowBytes() * value.getHeight();
        }
    }

}
