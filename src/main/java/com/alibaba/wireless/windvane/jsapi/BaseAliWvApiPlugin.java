/*
 * Provides a shared guard and context lookup for JS bridge plugins. getContext prefers the
 * AliWebView's own context and otherwise uses the view's context. execute returns true only when
 * the webview is alive, action is non-empty and params parse to a non-null JSON object. Otherwise
 * it sends a failure callback and returns false, so a subclass that calls it first can stop
 * without replying again.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.web.AliWebView;

public class BaseAliWvApiPlugin extends AliWvApiPlugin {
    @Override
    public Context getContext() {
        if(this.mWebView instanceof AliWebView) {
            return ((AliWebView) mWebView).getWebViewContext();
        }
        return mWebView.getContext();
    }
    @Override
    public boolean execute(String action, String params, WVCallBackContext sCallback) {
        // A dead webview is rejected before any input is examined and gets its own error code.
        if(mWebView instanceof AliWebView && !((AliWebView)mWebView).isLive()) {
            JSAPIUtil.callbackfail(sCallback, "HY_WEBVIEW_IS_DEAD");
            return false;
        }
        if(TextUtils.isEmpty(action)) {
            JSAPIUtil.callbackfail(sCallback, "HY_PARAM_ERR");
            return false;
        }
        if(TextUtils.isEmpty(params)) {
            JSAPIUtil.callbackfail(sCallback, "HY_PARAM_ERR");
            return false;
        }
        try {
            // The parsed object is discarded, so subclasses parse params again; JSON that is not
            // an object makes the parse throw and lands in the catch below.
            JSONObject data = JSON.parseObject(params);
            if(data == null) {
                JSAPIUtil.callbackfail(sCallback, "HY_PARAM_ERR");
                return false;
            }
        } catch(Throwable e) {
            JSAPIUtil.callbackfail(sCallback, "HY_PARAM_ERR");
            return false;
        }
        return true;
    }
}
