package com.alibaba.wireless.windvane.pagecache.intercept;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Answers a page's resource request from a local copy instead of the network, or null to let it load.
 */
public interface IResourceIntercept {
    void setUrl(String url);

    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);
}
