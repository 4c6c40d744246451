/*
 * Exposes three privacy calls to Weex pages under the module name "privacyManager": request a
 * permission, query its status and open settings. Each JS method passes the Weex instance's
 * context, the page's JSON parameter string and a callback adapter to an AuthPlugin core built
 * with WX_ codes. The adapter then invokes the page's success or error callback with the core's
 * result map. registerModule must run before pages can call these methods.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Weex 授权管理模块
 */
@Deprecated
public class WeexPrivacyModule extends WXModule {

    public static final String RET_SUCCESS = "WX_SUCCESS";
    public static final String RET_PARAM_ERR = "WX_PARAM_ERR";
    public static final String RET_FAILED = "WX_FAILED";
    /**
     * Set only after the Weex engine accepts the module, so a failed registration can be retried.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    private final AuthPlugin pluginCore = new AuthPlugin(RET_SUCCESS, RET_PARAM_ERR, RET_FAILED);

    /**
     * A WXException is printed, not logged, and leaves the flag false; other throwables propagate
     * to PluginRegistrar, which catches them.
     */
    public static synchronized void registerModule() {
        if (registered.get()) {
            ApLog.d("ApWeexModule", "already registered");
        } else {
            try {
                WXSDKEngine.registerModule("privacyManager", WeexPrivacyModule.class);
                registered.set(true);
                ApLog.d("ApWeexModule", "registered");
            } catch (WXException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 申请系统权限对话框
     *
     * @param params    配置参数的Json字符串
     * @param onSuccess WEEX回调，成功
     * @param onError   WEEX回调，失败
     */
    @JSMethod
    public void requestAuth(String params, JSCallback onSuccess, JSCallback onError) {
        // The Context comes from mWXSDKInstance, so these methods rely on the module being
        // attached to a Weex instance.
        pluginCore.requestAuth(mWXSDKInstance.getContext(),
                params, new WeexRequestAuthCallback(this, onSuccess, onError));
    }

    /**
     * 查询系统权限状态
     *
     * @param params    配置参数的Json字符串
     * @param onSuccess WEEX回调，成功
     * @param onError   WEEX回调，失败
     */
    @JSMethod
    public void requestAuthStatus(String params, JSCallback onSuccess, JSCallback onError) {
        pluginCore.requestAuthStatus(mWXSDKInstance.getContext(), params, new WeexRequestAuthStatusCallback(this, onSuccess, onError));
    }

    /**
     * 打开系统设置界面
     *
     * @param params    配置参数的Json字符串
     * @param onSuccess WEEX回调，成功
     * @param onError   WEEX回调，失败
     */
    @JSMethod
    public void openAuthSettings(String params, JSCallback onSuccess, JSCallback onError) {
        pluginCore.openAuthSettings(mWXSDKInstance.getContext(), params, new WeexOpenAuthSettingsCallback(this, onSuccess, onError));
    }

}
