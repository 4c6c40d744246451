/*
 * Bridges a WindVane JS call to the "calendar" plugin through PluginCenter, passing the action and
 * raw params through unchanged, then reports success with no data or failure as "ERROR" back to
 * the page.
 */
package com.alibaba.wireless.container.windvane.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

/**
 * 设置闹铃入口
 */
public class AlarmHandler extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        try {
            PluginCenter.getInstance().callPluginMethod(mContext, "calendar", action, params, new IPluginCallback() {
                @Override
                public void callSuccess(PluginResult pluginResult) {
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                }

                @Override
                public void callFailed(PluginResult pluginResult) {
                    JSAPIUtil.callbackfail(wvCallBackContext, "ERROR");
                }
            });
        } catch (Throwable e) {
            // A throw during dispatch still answers the page with the same failure the plugin
            // callback would send.
            JSAPIUtil.callbackfail(wvCallBackContext, "ERROR");
        }
        // Returns true for every action, so any failure reaches the page only through the
        // callback.
        return true;
    }
}
