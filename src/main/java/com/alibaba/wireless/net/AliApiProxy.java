/*
 * Wraps a request object and its result class in a NetRequest and hands it to the NetService
 * looked up from ServiceManager on every call. The sync call returns the service's result, while
 * the async calls deliver to the listener; the cache variants differ only in asking for cached
 * data first.
 */
package com.alibaba.wireless.net;

import com.alibaba.wireless.core.ServiceManager;

import java.util.HashMap;

/**
 * 使用APIProxy方式调用API
 */
public class AliApiProxy {

    /**
     * Each call builds a fresh instance; the proxy holds no state, so instances are
     * interchangeable.
     */
    public static AliApiProxy getApiProxy() {
        return new AliApiProxy();
    }

    public NetResult syncApiCall(Object request, Class<?> clazz) {
        NetService service = ServiceManager.get(NetService.class);
        NetResult result;
        NetRequest netRequest = new NetRequest(request, clazz);
        result = service.syncConnect(netRequest);
        return result;
    }

    public void asyncApiCall(Object request, Class<?> clazz, NetDataListener listener) {
        asyncApiCall(request, clazz, listener, null);
    }

    public void asyncApiCacheCall(Object request, Class<?> clazz, NetDataListener listener) {
        asyncApiCacheCall(request, clazz, listener, null);
    }

    public void asyncApiCall(Object request, Class<?> clazz, NetDataListener listener,
                             HashMap<String, String> apiParams) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, clazz);
        // Extra API parameters are attached only when given; null leaves the request's own
        // defaults.
        if (null != apiParams) {
            netRequest.setApiParams(apiParams);
        }
        service.asynConnect(netRequest, listener);
    }

    public void asyncApiCacheCall(Object request, Class<?> clazz, NetDataListener listener,
                                  HashMap<String, String> apiParams) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, clazz);
        if (null != apiParams) {
            netRequest.setApiParams(apiParams);
        }
        // This flag is the only difference from asyncApiCall; the same asynConnect path is used.
        netRequest.setUseCacheBeforeNetRequest(true);
        service.asynConnect(netRequest, listener);
    }

}
