/*
 * Weex module through which page JavaScript reaches the bridge API plugins; it forwards the
 * calling instance and request fields unchanged to RapWXBridgeManager.callApiPlugin and returns
 * its result.
 */
package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.bridge.weex.RapWXBridgeManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class RapCallerModule extends WXModule {

    @JSMethod
    public Object call(String className, String methodName, String params, String token, String root, String container) {
        return RapWXBridgeManager.callApiPlugin(mWXSDKInstance, className, methodName, params, token, root, container);
    }

    /**
     * The sync variant passes no token, root or container.
     */
    @JSMethod
    public Object callSync(String className, String methodName, String params) {
        return RapWXBridgeManager.callApiPlugin(mWXSDKInstance, className, methodName, params);
    }
}
