/*
 * Hosts share content in a web view whose client lets pages load links in place. When a load fails
 * inside a ShareActivity, the client tells that activity there is no data. Each constructor
 * installs a private client. The share model is only stored and returned, for callers to read
 * back.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.share.ShareActivity;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

/**
 * 动态加载分享信息的Webview
 */
public class DynamicShareWebView extends AliWebView {

    private DynamicShareWebViewClient client;
    private DynamicShareModel dynamicShareModel;

    public DynamicShareWebView(Context context) {
        super(context);
        // Unlike the other two constructors, the client here is built without a reference to this
        // view.
        client = new DynamicShareWebViewClient(context);
        setWebViewClient(client);
    }

    public DynamicShareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        client = new DynamicShareWebViewClient(context, this);
        setWebViewClient(client);
    }

    public DynamicShareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        client = new DynamicShareWebViewClient(context, this);
        setWebViewClient(client);
    }

    public void setDynamicShareModel(DynamicShareModel dynamicShareModel) {
        this.dynamicShareModel = dynamicShareModel;
    }

    public DynamicShareModel getDynamicShareModel() {
        return dynamicShareModel;
    }

    private class DynamicShareWebViewClient extends AliWebViewClient {

        public DynamicShareWebViewClient(Context context) {
            super(context);
        }

        public DynamicShareWebViewClient(Context context, WebView webView) {
            super(context, webView);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Returning false lets the web view load every requested URL itself, without the base
            // client's handling.
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // The outer view's context decides the reaction; in any other host only the base
            // client's error handling runs.
            Context context = DynamicShareWebView.this.getContext();
            if (context instanceof ShareActivity) {
                ((ShareActivity) context).onNoData();
            }
        }
    }
}
