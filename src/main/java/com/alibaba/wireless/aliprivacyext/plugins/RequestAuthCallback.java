/*
 * Delivers the core's permission-request result to a WindVane page, converting the map with the
 * owning plugin's buildWVResultFromMap; nothing is sent when no callback context was given.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.Map;

class RequestAuthCallback implements PluginCallback {
    final ApWindVanePlugin plugin;
    final WVCallBackContext callback;

    RequestAuthCallback(ApWindVanePlugin plugin, WVCallBackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, Object> params) {
        if (callback != null) {
            // A map with no "ret" entry reaches the page as WVResult.RET_FAIL even on this success
            // path.
            callback.success(plugin.buildWVResultFromMap(params));
        }
    }

    @Override
    public void onError(Map<String, Object> params) {
        if (callback != null) {
            callback.error(plugin.buildWVResultFromMap(params));
        }
    }
}
