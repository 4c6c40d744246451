/*
 * Turns the privacy SDK's authorization result into a plugin callback that reports the converted
 * status under the caller's map key.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.AuthConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权申请结果监听器
 */
class AuthResultListener implements AuthRequestListener {

    final AuthPlugin core;
    final PluginCallback callback;
    final String mapKey;

    AuthResultListener(AuthPlugin core, String mapKey, PluginCallback callback) {
        this.core = core;
        this.mapKey = mapKey;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, AuthType authType, AuthStatus reason) {
        // Only RESULT_STATUS yields success; any other code becomes an error, and the AuthStatus
        // passed with it is discarded.
        if (resultCode == AliPrivacy.RESULT_STATUS) {
            Map<String, Object> result = new HashMap<String, Object>(1);
            result.put(mapKey, AuthConverter.convertAuthStatus(reason));
            core.sendSuccess(callback, core.successRet, "调用成功", result);
        } else {
            core.sendError(callback, core.pluginName, "无法弹出申请授权对话框", null);
        }
    }
}
