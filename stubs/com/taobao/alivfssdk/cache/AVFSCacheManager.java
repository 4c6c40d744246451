// Stand-in for AliVFS's AVFSCacheManager (com.taobao.alivfssdk.cache): one cache per module name.
package com.taobao.alivfssdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class AVFSCacheManager {

    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();

    private final ConcurrentHashMap<String, AVFSCache> caches = new ConcurrentHashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String module) {
        return caches.computeIfAbsent(module, name -> new AVFSCache());
    }

    public void removeCacheForModule(String module) {
        caches.remove(module);
    }
}
