/*
 * Extends the WindVane developer-tool bridge plugin with one extra action, configCenterData, which
 * hands the index and configs held by the Orange ConfigCenter back to the calling page; any other
 * action goes to the parent implementation.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, callBackContext);
            // Returning true tells the bridge that the action was handled here.
            return true;
        }
        return super.execute(action, params, callBackContext);
    }

    public final void configCenterData(String params, WVCallBackContext callBackContext) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callBackContext.success(result);
    }

}
