package com.alibaba.wireless.photopicker.localphotoloader;

import android.graphics.Bitmap;

/**
 * Where the local photo loader keeps decoded bitmaps, keyed by the request's stable key.
 */
public interface BitmapCache {
    Bitmap get(String key);

    Bitmap put(String key, Bitmap bitmap);

    boolean containsKey(String key);

    void clear();
}
