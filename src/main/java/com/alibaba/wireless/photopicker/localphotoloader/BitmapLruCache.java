/*
 * An LRU cache of bitmaps whose budget counts bytes, not entries, because sizeOf returns each
 * bitmap's byte size. It also supplies the BitmapCache calls for clearing the cache and testing
 * for a key.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements BitmapCache {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return (int)getBitmapsize(value);
    }

    @Override
    public void clear() {
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    @Override
    public boolean containsKey(String key) {
        // Presence is tested with get, which also marks the entry as most recently used.
        return (get(key) != null);
    }
    @TargetApi(12)
    public long getBitmapsize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
