/*
 * Wraps an API object and its expected response class in a NetRequest and hands it to the
 * NetService from ServiceManager for an asynchronous call, whose result goes to the given
 * listener.
 */
package com.alibaba.wireless.wangwang.net;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

public class AliApiProxy {

    public void asyncApiCall(Object apiobject, Class<?> responseClass, NetDataListener listener) {
        // Passes null parameters, so setApiParams is skipped and the request is sent as built.
        asyncApiCall(apiobject, responseClass, listener, null);
    }

    public void asyncApiCall(Object apiobject, Class<?> responseClass, NetDataListener listener, HashMap<String, String> params) {
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(apiobject, responseClass);
        if (params != null) {
            request.setApiParams(params);
        }
        netService.asynConnect(request, listener);
    }
}
