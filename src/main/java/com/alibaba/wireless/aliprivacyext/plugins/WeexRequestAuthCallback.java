/*
 * Passes the core's permission-request result map unchanged to the Weex page's success or error
 * JavaScript callback, skipping whichever one the page did not supply.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

class WeexRequestAuthCallback implements PluginCallback {
    final WeexPrivacyModule weexModule;
    final JSCallback successCallback;
    final JSCallback errorCallback;

    WeexRequestAuthCallback(WeexPrivacyModule weexModule, JSCallback successCallback, JSCallback errorCallback) {
        this.weexModule = weexModule;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess(Map<String, Object> params) {
        if (successCallback != null) {
            // The map's result code reaches the script as an ordinary entry, since nothing here
            // extracts it as the WindVane adapters do.
            successCallback.invoke(params);
        }
    }

    @Override
    public void onError(Map<String, Object> params) {
        if (errorCallback != null) {
            errorCallback.invoke(params);
        }
    }
}
