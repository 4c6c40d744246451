/*
 * Hands the core's open-settings result map unchanged to the Weex page's success or error
 * JavaScript callback, skipping whichever one the page did not supply.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

class WeexOpenAuthSettingsCallback implements PluginCallback {
    final WeexPrivacyModule weexModule;
    final JSCallback successCallback;
    final JSCallback errorCallback;

    WeexOpenAuthSettingsCallback(WeexPrivacyModule weexModule, JSCallback successCallback, JSCallback errorCallback) {
        this.weexModule = weexModule;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess(Map<String, Object> params) {
        if (successCallback != null) {
            // Unlike the WindVane adapters, the map is not converted, so its result code stays an
            // ordinary entry that the script reads itself.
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
