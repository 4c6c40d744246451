package com.alibaba.wireless.net;

/**
 * A request object that names its own cache key; an empty key means the default one.
 */
public interface ICacheKey {

    String overrideCacheKey(String extraKeyInfo);
}
