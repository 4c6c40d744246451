package com.taobao.monitor.impl.data;

import android.view.View;
import android.webkit.WebView;

/** Web views that are not the system's, and how far they have loaded; only the system's is known. */
public class WebViewProxy {

    public static final WebViewProxy INSTANCE = new WebViewProxy();

    public boolean isWebView(View view) {
        return view instanceof WebView;
    }

    public int webViewProgress(View view) {
        return view instanceof WebView ? ((WebView) view).getProgress() : 0;
    }
}
