package com.alibaba.wireless.windvane.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;

/**
 * The WindVane plug-in PHA pages call as "PHABridge" or "PHAJSBridge". Its container and page
 * header actions (PHAContainerHandler, PHAPageHeaderHandler) work on the PHA tab container's
 * fragments, which this app does not show yet, so it handles no action.
 */
public class PHABridge extends AliWvApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
