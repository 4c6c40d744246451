package com.alibaba.wireless.windvane.forwing.model;

import android.taobao.windvane.webview.IWVWebView;

/**
 * A page's request to the native title bar (set an item, clear one, listen to back), posted on the
 * event bus with the page's web view so the bar of that page takes it.
 */
public class EventModel {
    private final String action;
    private final String data;
    private IWVWebView webView;

    public EventModel(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public IWVWebView getIWVWebView() {
        return webView;
    }

    public void setIWVWebView(IWVWebView webView) {
        this.webView = webView;
    }
}
