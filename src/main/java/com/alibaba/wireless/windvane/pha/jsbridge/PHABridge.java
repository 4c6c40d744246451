package com.alibaba.wireless.windvane.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.taobao.pha.core.IDataCallback;

/**
 * The WindVane plug-in PHA pages call as "PHABridge" or "PHAJSBridge". The page header's actions
 * ("show", "hide", "setHeight") go to PHAPageHeaderHandler, every other action to
 * PHAContainerHandler, which works on the tab container the page is shown in; the handler's
 * answer goes back to the page.
 */
public class PHABridge extends AliWvApiPlugin {

    private final IJSBridgeHandler mContainerHandler = new PHAContainerHandler();
    private final IJSBridgeHandler mPageHeaderHandler = new PHAPageHeaderHandler();

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        IJSBridgeHandler handler = "show".equals(action) || "hide".equals(action) || "setHeight".equals(action)
                ? mPageHeaderHandler : mContainerHandler;
        handler.handle(mContext, mWebView, action, params, new IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.success(data == null ? "{}" : data);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                if (callback != null) {
                    callback.error(errorInfo);
                }
            }
        });
        return true;
    }
}
