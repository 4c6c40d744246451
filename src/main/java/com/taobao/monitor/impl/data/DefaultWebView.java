package com.taobao.monitor.impl.data;

import android.webkit.WebView;

/** How far the system web view has loaded its page. */
public class DefaultWebView {

    public static final DefaultWebView INSTANCE = new DefaultWebView();

    public int webViewProgress(WebView webView) {
        return webView.getProgress();
    }
}
