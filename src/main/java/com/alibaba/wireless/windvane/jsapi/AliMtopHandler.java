/*
 * Accepts any action that passes the base class check and returns true, with no callback or other
 * work.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

public class AliMtopHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }

        return true;
    }
}
