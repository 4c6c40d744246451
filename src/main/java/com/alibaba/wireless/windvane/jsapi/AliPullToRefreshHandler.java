/*
 * Handles "enablePullToRefresh": it reads the "enable" flag and posts an EnablePullEvent on the
 * default EventBus for any subscriber to act on. It then answers success with an empty data map. A
 * non-AliWebView gets a failure reply. It returns true for this action whatever the outcome and
 * false for any other action.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.refreshLayout.EnablePullEvent;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AliPullToRefreshHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext sCallback) {
        // The base class's parameter checks are not invoked here, so params go straight to
        // parsing.
        if("enablePullToRefresh".equals(action)) {
            if(mWebView instanceof AliWebView) {
                JSONObject jsonObject = (JSONObject)JSON.parse(params);
                // "enable" must be present, because getBoolean returns a Boolean that is unboxed
                // here and would throw if null.
                boolean enablePullToRefresh = jsonObject.getBoolean("enable");
                EventBus.getDefault().post(new EnablePullEvent(enablePullToRefresh));

                AliWvJSNativeResult result = new AliWvJSNativeResult();
                long time = ((AliWebView)mWebView).getPageCostTime();
                String nettype = NetWorkUtils.getNetWork();

                result.setSuccess(true);
                HashMap<String, String> map = new HashMap<String, String>();
                // The map stays empty, so the reply carries only the success flag.
                result.setData(map);
                sCallback.success(result.toString());
            } else {
                JSAPIUtil.callbackfail(sCallback, "类型不对，非AliWebView");
            }
            return true;
        } else {
            return false;
        }
    }
}
