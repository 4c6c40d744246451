// Stand-in for the white-page detector's snapshot of Android's web view (com.taobao.monitor.terminator.ui.h5).
package com.taobao.monitor.terminator.ui.h5;

import android.view.View;
import android.webkit.WebView;

public class SysWebSnapshot implements WebSnapshot {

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
