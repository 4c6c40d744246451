package com.alibaba.wireless.image.fresco;

import com.taobao.phenix.intf.Phenix;

/**
 * The app's handle on the image caches: the loader's memory cache and its disk cache.
 */
public class AlibabaFresco {

    private static final ImageCacheManager CACHE_MANAGER = new ImageCacheManager();

    public static ImageCacheManager getCacheManager() {
        return CACHE_MANAGER;
    }

    public static class ImageCacheManager {

        public void clearMemoryCache() {
            Phenix.instance().clearMemory();
        }

        public long getFileCacheSize() {
            return Phenix.instance().getDiskCacheSize();
        }

        public void clearFileCache() {
            Phenix.instance().clearDiskCache();
        }
    }
}
