// Stand-in for ZCache (com.taobao.zcache), the offline package cache: no package is installed here
// (as WVPackageAppRuntime's stand-in says), so no resource is.
package com.taobao.zcache;

public class ZCacheManager {
    private static final ZCacheManager sInstance = new ZCacheManager();

    public static ZCacheManager instance() {
        return sInstance;
    }

    public boolean isResourceInstalled(String url) {
        return false;
    }
}
