/*
 * An AliApiProxy subclass whose constructor ignores its argument and whose asyncApiCall passes
 * every call straight to the parent. Requests sent through it therefore behave exactly as they
 * would through AliApiProxy.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * v5 网络请求代理
 */
public class V5RequestProxy extends AliApiProxy {

    public V5RequestProxy(Object o) {
    }

    @Override
    public void asyncApiCall(Object request, Class<?> responseClass, NetDataListener listener) {
        super.asyncApiCall(request, responseClass, listener);
    }


}
