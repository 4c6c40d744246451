// Stand-in for the white-page detector's snapshot of the UC web view (com.taobao.monitor.terminator.ui.h5).
package com.taobao.monitor.terminator.ui.h5;

import android.view.View;

import com.uc.webview.export.WebView;

public class UCWebSnapshot implements WebSnapshot {

    private WebDescription description;

    @Override
    public void takeSnapshot(View view) {
        WebView webView = (WebView) view;
        description = new WebDescription(webView.getUrl(), webView.getTitle(), webView.getProgress(),
                view.getWidth(), view.getHeight());
    }

    @Override
    public WebDescription getSnapshot() {
        return description;
    }
}
