package com.alibaba.wireless.search.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

/**
 * The API proxy of the search requests: each call carries the proxy's extra API parameters, if it
 * has any.
 */
public class SearchRequestProxy extends AliApiProxy {

    private final HashMap<String, String> apiParams;

    public SearchRequestProxy(HashMap<String, String> apiParams) {
        this.apiParams = apiParams;
    }

    @Override
    public void asyncApiCall(Object request, Class<?> clazz, NetDataListener listener) {
        asyncApiCall(request, clazz, listener, apiParams);
    }

    @Override
    public void asyncApiCacheCall(Object request, Class<?> clazz, NetDataListener listener) {
        asyncApiCacheCall(request, clazz, listener, apiParams);
    }
}
