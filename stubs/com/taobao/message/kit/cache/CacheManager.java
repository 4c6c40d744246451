// Stand-in for the message kit's cache manager (com.taobao.message.kit.cache.CacheManager): a
// folder a business and kind under the kit's disk cache.
package com.taobao.message.kit.cache;

import java.io.File;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public String getLocalDir(String bizName, String dirName) {
        File dir = new File(CacheConfig.DISK_BASE + File.separator + bizName + File.separator + dirName);
        dir.mkdirs();
        return dir.getPath();
    }
}
