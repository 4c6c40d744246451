package com.alibaba.wireless.container.cache.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A request's "dataStrategy" parameter: when to answer it from the cache (before the network, or
 * after the network fails), each when the request carries the hit parameters and none of the
 * miss parameters.
 */
public class DataStrategyDO {
    public Params useCacheBeforeNetRequest;
    public Params useCacheAfterNetRequestFail;

    public static class Params {
        public JSONObject hitParam;
        public JSONObject missParam;
    }
}
