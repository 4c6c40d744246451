// Stand-in for the XPush SDK's icon cache (com.alibaba.tcms.image.IconCacheManager): notification
// icons kept in memory by name.
package com.alibaba.tcms.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class IconCacheManager {

    private static final IconCacheManager INSTANCE = new IconCacheManager();
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

    public static IconCacheManager getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String name) {
        return cache.get(name);
    }

    public void put(String name, Bitmap bitmap) {
        cache.put(name, bitmap);
    }
}
