/*
 * Bridges Alipay payment and account authorization from PayManager to plugin callers, registered
 * globally as "aliPay". Each action passes the caller's Context to PayManager along with anonymous
 * listeners. Those listeners send every result into a helper that packs the fields into a HashMap
 * inside a PluginResult. Both helpers deliver through callSuccess, so a failed payment or
 * authorization is reported in the data map rather than through a failed callback.
 */
package com.alibaba.wireless.event.handler.pay;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;

import java.util.HashMap;
import java.util.UUID;

public class AliPayEventHandler implements IPlugin{
    public static final String NAME = "aliPay";

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
    @Action(action = "tradePay")
    public void tradePay(@Param("orderStr") String orderStr, @ContextParam Context context, @CallbackParam final IPluginCallback callback){
        // An empty or null orderStr skips payOrder entirely, and the callback is not invoked.
        if (!TextUtils.isEmpty(orderStr)) {
            PayManager.getInstance().payOrder(context, orderStr, new PayListener() {

                @Override
                public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                    onPayCallback(true, resultStatus, memo, result, callback);
                }

                @Override
                public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                    onPayCallback(false, resultStatus, memo, result, callback);
                }
            });
        }
    }
    /**
     * The outcome travels only as the Boolean "success" entry in the map, alongside the raw
     * resultStatus, memo and result strings; setSuccess is not called on the PluginResult here.
     */
    private void onPayCallback(boolean success,String resultStatus, String memo, String result, @CallbackParam IPluginCallback callback) {
        HashMap<String,Object> map = new HashMap<String,Object>();
        PluginResult pluginResult = new PluginResult();
        map.put("success",Boolean.valueOf(success));
        map.put("resultStatus", resultStatus);
        map.put("memo", memo);
        map.put("result", result);
        pluginResult.setData(map);
        PluginCallBackUtil.callSuccess(callback, pluginResult);
    }

    @Action(action = "authAccount")
    public void authAccount(@ContextParam Context context, @CallbackParam final IPluginCallback callback){
        // A fresh random UUID is generated for each call and handed to authAlipayAccount as the
        // request code.
        String requestCode = UUID.randomUUID().toString();
        PayManager.getInstance().authAlipayAccount(context, requestCode, "yun", new AlipayUserIdListener() {
            @Override
            public void onSuccess(String userId) {
                callbackAuthAccount(true, userId, callback);
            }
            @Override
            public void onFailed() {
                callbackAuthAccount(false, null, callback);
            }
        }, new AuthListener() {

            // Left empty, so a successful authorization reaches the caller only through
            // AlipayUserIdListener.onSuccess, which carries the user id.
            @Override
            public void onAuthSuccess(Context context, String resultStatus, String memo, String result) {

            }

            @Override
            public void onAuthFailed(Context context, String resultStatus, String memo, String result) {
                callbackAuthAccount(false, null, callback);
            }
        });
    }

    /**
     * Unlike onPayCallback, this stores success as the string "true" or "false" and also sets it
     * on the PluginResult. The user id, which is null on failure, appears under both "data" and
     * "alipayUserId".
     */
    private void callbackAuthAccount(boolean success, String userId, @CallbackParam IPluginCallback callback) {
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("success", String.valueOf(success));
        map.put("data", userId);
        map.put("alipayUserId", userId);
        PluginResult pluginResult = new PluginResult();
        pluginResult.setSuccess(success);
        pluginResult.setData(map);
        PluginCallBackUtil.callSuccess(callback, pluginResult);
    }
    @Action(action = "checkPassword")
    public void checkPassword(@CallbackParam IPluginCallback callback) {

    }
}
