package com.alibaba.wireless.windvane.pagecache;

import java.util.Map;

/**
 * Entry point for sub-resources that arrive in a downloaded bundle: each verified item is kept by
 * {@link SubResFileManager}, on disk and in its index, under its url.
 */
public class SubResourceCacheManager {

    private static final SubResourceCacheManager INSTANCE = new SubResourceCacheManager();

    private SubResourceCacheManager() {
    }

    public static SubResourceCacheManager getInstance() {
        return INSTANCE;
    }

    public void addSubResource(String url, byte[] data, String mimeType, Map<String, String> headers) {
        if (url == null || data == null) {
            return;
        }
        SubResFileManager.getInstance().saveFile(url, data, data.length, mimeType, headers);
    }

    /**
     * Called once the file index is built; the index itself is the only store, so there is
     * nothing held here to bring in line with it.
     */
    public void forcecheck() {
    }
}
