/*
 * Handles the status check made before a permission request. When the SDK reports
 * FIRST_TIME_OR_NEVER_AGAIN, or returns something other than a status, the core goes on to perform
 * the actual request. Any other status is answered at once as success, carrying an "open_settings"
 * action and the converted status under mapKey.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.content.Context;

import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.AuthConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请监听器
 */
class PermissionRequestListener implements AuthRequestListener {

    final AuthPlugin core;
    final Context context;
    final PluginCallback callback;
    final String mapKey;

    PermissionRequestListener(AuthPlugin core, Context context, PluginCallback callback, String mapKey) {
        this.core = core;
        this.context = context;
        this.callback = callback;
        this.mapKey = mapKey;
    }

    @Override
    public void onResult(int resultCode, AuthType authType, AuthStatus reason) {
        switch (resultCode) {
            case AliPrivacy.RESULT_STATUS:
                if (reason == AuthStatus.FIRST_TIME_OR_NEVER_AGAIN) {
                    core.performAuthRequest(context, callback, mapKey);
                } else {
                    Map<String, Object> result = new HashMap<String, Object>(1);
                    result.put("action", "open_settings");
                    result.put(mapKey, AuthConverter.convertAuthStatus(reason));
                    // The success message differs from AuthResultListener's, but the return code
                    // is the same core.successRet.
                    core.sendSuccess(callback, core.successRet, "申请授权弹框成功", result);
                }
                break;
            // A non-status result code also falls back to performing the request, so a failed
            // check still ends in a request attempt rather than an error.
            default:
                core.performAuthRequest(context, callback, mapKey);
        }
    }
}
