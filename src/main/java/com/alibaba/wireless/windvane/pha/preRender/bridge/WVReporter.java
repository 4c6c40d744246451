package com.alibaba.wireless.windvane.pha.preRender.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;

/**
 * The WindVane plug-in registered as "WVReporter", which watches the JS bridge calls.
 * No page action of it is known, so every call is left unhandled.
 */
public class WVReporter extends AliWvApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
