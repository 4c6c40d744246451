/*
 * Forwards the core's device-info result map to a WindVane page, converting it with the owning
 * plugin's buildWVResultFromMap.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.Map;

class DeviceInfoCallback implements PluginCallback {
    final ApWindVanePlugin plugin;
    final WVCallBackContext callback;

    DeviceInfoCallback(ApWindVanePlugin plugin, WVCallBackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, Object> params) {
        // A map without "ret" still goes through success, but the page receives it as RET_FAIL.
        callback.success(plugin.buildWVResultFromMap(params));
    }

    @Override
    public void onError(Map<String, Object> params) {
        callback.error(plugin.buildWVResultFromMap(params));
    }
}
