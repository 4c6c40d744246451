/*
 * Shows or hides the web view's loading view for the "show" and "hide" actions, answering success
 * with no data.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

public class AliLoadingHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }

        // Actions are compared with TextUtils.equals, so a null action matches neither branch.
        if (TextUtils.equals("show", action)) {
            mWebView.showLoadingView();
            JSAPIUtil.callbackSucess(wvCallBackContext,null);
        } else if (TextUtils.equals("hide", action)) {
            mWebView.hideLoadingView();
            JSAPIUtil.callbackSucess(wvCallBackContext,null);
        }
        return false;
    }
}
