/*
 * Bridges the settings-opening router listener to a PluginCallback. A failure to open becomes an
 * error with the core's error code, and a successful open becomes success with action
 * "open_settings".
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.content.Intent;

import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转打开系统设置回调
 */
class OpenSettingCallback implements OnOpenSettingListener {
    final AuthPlugin core;
    final PluginCallback callback;

    OpenSettingCallback(AuthPlugin core, PluginCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    @Override
    public void onOpenFailed(Exception e, Intent intent) {
        // The exception and intent are not passed on; the caller only sees the generic failure
        // message.
        core.sendError(callback, core.errorRet, "调用失败", null);
    }

    @Override
    public void onOpenSuccess(Intent intent) {
        Map<String, Object> result = new HashMap<String, Object>(1);
        result.put("action", "open_settings");
        core.sendSuccess(callback, core.successRet, "调用成功", result);
    }
}
