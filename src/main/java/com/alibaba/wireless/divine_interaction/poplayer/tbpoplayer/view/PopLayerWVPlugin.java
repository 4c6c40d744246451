package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.poplayer.utils.PopLayerLog;

/**
 * The bridge a web pop layer's page calls as WVPopLayer: "display" shows the layer once the page
 * is ready, "close" closes it.
 */
public class PopLayerWVPlugin extends WVApiPlugin {

    private final PopLayerWebView mPopLayerWebView;

    public PopLayerWVPlugin(PopLayerWebView popLayerWebView) {
        mPopLayerWebView = popLayerWebView;
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("display".equals(action)) {
            mPopLayerWebView.displayMe();
        } else if ("close".equals(action)) {
            mPopLayerWebView.close();
            PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");
        } else {
            return false;
        }
        callback.success();
        return true;
    }
}
