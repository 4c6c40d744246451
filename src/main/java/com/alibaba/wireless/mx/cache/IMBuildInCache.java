package com.alibaba.wireless.mx.cache;

/**
 * Data shipped with the app for a key, used before anything was fetched.
 */
public interface IMBuildInCache {

    byte[] getBuildInCache(String cacheKey);
}
