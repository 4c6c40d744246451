package com.alibaba.wireless.windvane.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;

/**
 * The WindVane plug-in registered as "AliFileUpload".
 * No page action of it is known, so every call is left unhandled.
 */
public class AliFileUploadHandler extends AliWvApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
