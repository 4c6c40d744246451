package com.alibaba.wireless.mx.cache;

/**
 * A plugin cache entry: the value and when it was made, for the cache's age limit.
 */
public class MCacheData {

    public Object data;
    public long createTime;

    public MCacheData() {
    }

    public MCacheData(Object data) {
        this.data = data;
        this.createTime = System.currentTimeMillis();
    }
}
