// Stand-in for the white-page detector's web view analyzer (com.taobao.monitor.terminator.ui): a web
// view that has not finished loading.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

public class UiWebViewAnalyzer implements UiAnalyzer {

    private int progress = 100;

    @Override
    public void analysis(View view) {
        if (view instanceof WebView) {
            progress = Math.min(progress, ((WebView) view).getProgress());
        }
    }

    @Override
    public UiAnalyzerResult result() {
        return progress < 100 ? new UiAnalyzerResult("web view not loaded", "progress:" + progress) : null;
    }
}
