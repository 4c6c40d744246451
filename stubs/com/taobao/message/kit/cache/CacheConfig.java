// Stand-in for the message kit's cache settings (com.taobao.message.kit.cache.CacheConfig):
// the disk cache's base folder, under the application's cache folder.
package com.taobao.message.kit.cache;

import com.taobao.message.kit.util.Env;

import java.io.File;

public class CacheConfig {
    public static final String DISK_BASE = new File(Env.getApplication() != null
            ? Env.getApplication().getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "message").getPath();
}
