/*
 * Completes a setRecommendSwitch call. It replies to the WindVane page with the manager's result
 * map, then commits the end track log, timed from the start captured by the plugin. Success logs
 * error code "0" and error logs "-1", each with the map's message.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.Map;

class SetRecommendStatusCallback implements PluginCallback {
    final ApWindVanePlugin plugin;
    final WVCallBackContext callback;
    final long startTime;
    final String fromSource;
    final boolean switchValue;

    SetRecommendStatusCallback(ApWindVanePlugin plugin, WVCallBackContext callback,
                               long startTime, String fromSource, boolean switchValue) {
        this.plugin = plugin;
        this.callback = callback;
        this.startTime = startTime;
        this.fromSource = fromSource;
        this.switchValue = switchValue;
    }

    @Override
    public void onSuccess(Map<String, Object> params) {
        // Without a callback context there is neither a reply nor an end log, so the start log
        // stays unpaired.
        if (callback != null) {
            callback.success(plugin.buildWVResultFromMap(params));
            // String.valueOf turns a missing message into the text "null" instead of failing.
            Object message = params.get("message");
            String msg = String.valueOf(message);
            // Example: a change answered 350 ms after setRecommendStatus read the clock is logged
            // with rt 350.
            plugin.modifyRecommendSwitchEnd("0",msg,System.currentTimeMillis() - startTime,fromSource,switchValue);
        }
    }

    @Override
    public void onError(Map<String, Object> params) {
        if (callback != null) {
            callback.error(plugin.buildWVResultFromMap(params));
            Object message = params.get("message");
            String msg = String.valueOf(message);
            plugin.modifyRecommendSwitchEnd("-1",msg,System.currentTimeMillis() - startTime,fromSource,switchValue);
        }
    }
}
