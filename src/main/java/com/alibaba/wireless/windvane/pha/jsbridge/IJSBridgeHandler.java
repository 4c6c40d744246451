package com.alibaba.wireless.windvane.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;

/**
 * One action of the PHA bridge, called with the page's context, its web view, the action name and
 * its JSON argument; it answers through the callback.
 */
public interface IJSBridgeHandler {
    void handle(Context activity, IWVWebView webView, String action, String argument, IDataCallback<String> callback);
}
