package com.alibaba.wireless.container.prefetch.model;

import java.io.Serializable;
import java.util.List;

/**
 * The stored form of a RequestNode: the requests one route made and when.
 */
public class CacheRequest implements Serializable {
    public long timestamp;
    public List<CacheRequestNode> cacheRequestNodes;
}
