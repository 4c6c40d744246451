package com.alibaba.wireless.dcenter.api;

/**
 * How one api call runs: its cache use and where its response goes.
 */
public class DApiConfig {
    public boolean useCacheBeforeNetRequest;
    public boolean useCacheAfterNetRequestFail;
    public IDResponseCallback callback;
}
