/*
 * Answers "getLoadInfo" with the page's cost time and the current network type, both as strings in
 * the result data. A non-AliWebView gets a failure reply. It returns true for that action and
 * false for others.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;

public class AliWebPageMonitorHandler extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext sCallback) {
        if("getLoadInfo".equals(action)) {
            if(mWebView instanceof AliWebView) {
                AliWvJSNativeResult result = new AliWvJSNativeResult();
                long time = ((AliWebView)mWebView).getPageCostTime();
                String nettype = NetWorkUtils.getNetWork();

                result.setSuccess(true);
                HashMap<String, String> map = new HashMap<String, String>();
                // The long is concatenated into a string because the data map holds only string
                // values.
                map.put("costtime", time+"");
                map.put("nettype", nettype);
                result.setData(map);
                sCallback.success(result.toString());
            } else {
                JSAPIUtil.callbackfail(sCallback, "类型不对，非AliWebView");
            }
            // True is returned even after the failure reply, marking the action as handled.
            return true;
        } else {
            return false;
        }
    }
}
