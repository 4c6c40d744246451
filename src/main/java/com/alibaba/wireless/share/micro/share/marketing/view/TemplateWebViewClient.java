/*
 * A web view client that forwards page-load completion and load errors to an OnPageRenderListener
 * passed in at construction. In debug builds a load error also shows a toast with the error
 * description.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class TemplateWebViewClient extends AliWebViewClient {
    public TemplateWebViewClient(Context context, OnPageRenderListener listener) {
        super(context);
        // The constructor is where the listener gets set; it may be null, since both callbacks
        // check for that before calling it.
        pageRenderListener = listener;
    }

    public interface OnPageRenderListener {
        public void onPageRenderFinished();
        public void onPageRenderError();
    }

    private OnPageRenderListener pageRenderListener;

    public void setOnPageRenderFinishedListener() {
        pageRenderListener = pageRenderListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass handler runs first, so its own page-finished work is done before the
        // listener is told the page has rendered.
        super.onPageFinished(view, url);
        if (pageRenderListener != null)
            pageRenderListener.onPageRenderFinished();

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The toast appears only in debug builds; release builds report the error through the
        // listener alone.
        if (Global.isDebug()) {
            ToastUtil.showToast("WebView 加载失败:" + description);
        }
        if (pageRenderListener != null)
            pageRenderListener.onPageRenderError();
    }
}
