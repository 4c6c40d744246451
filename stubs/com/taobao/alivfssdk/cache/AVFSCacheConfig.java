// Stand-in for AliVFS's AVFSCacheConfig (com.taobao.alivfssdk.cache): a module cache's size limits.
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {

    public long limitSize;
    public long fileMemMaxSize;

    public static AVFSCacheConfig newDefaultConfig() {
        return new AVFSCacheConfig();
    }
}
