// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a web page window: title bar with back and refresh, and the web view.
package com.alipay.android.msp.ui.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JsWebViewWindow extends LinearLayout {
    private final TextView titleView;
    private final Button backView;
    private final Button freshView;
    private final WebView webView;

    public JsWebViewWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        backView = new Button(context);
        backView.setText("Back");
        titleView = new TextView(context);
        freshView = new Button(context);
        freshView.setText("Refresh");
        bar.addView(backView);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(freshView);
        addView(bar);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(boolean fromCashier) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBackView() {
        return backView;
    }

    public View getFreshView() {
        return freshView;
    }

    public void destroy() {
        webView.destroy();
    }
}
