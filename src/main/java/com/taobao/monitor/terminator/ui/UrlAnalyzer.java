// Stand-in for the white-page detector's URL finder (com.taobao.monitor.terminator.ui): the URL of the
// last web view seen on the page.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

public class UrlAnalyzer implements UiAnalysis {

    private String url;

    @Override
    public void analysis(View view) {
        if (view instanceof WebView) {
            url = ((WebView) view).getUrl();
        }
    }

    public String result() {
        return url;
    }
}
