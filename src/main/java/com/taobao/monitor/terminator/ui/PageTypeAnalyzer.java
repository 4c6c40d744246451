// Stand-in for the white-page detector's page type (com.taobao.monitor.terminator.ui): the type the
// page's screen names, or H5 once a web view is seen, unless the type is fixed.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

public class PageTypeAnalyzer implements UiAnalysis {

    private final boolean fixed;
    private String pageType;

    public PageTypeAnalyzer(String pageType) {
        this(pageType, false);
    }

    public PageTypeAnalyzer(String pageType, boolean fixed) {
        this.pageType = pageType;
        this.fixed = fixed;
    }

    @Override
    public void analysis(View view) {
        if (!fixed && (view instanceof WebView || view instanceof com.uc.webview.export.WebView)) {
            pageType = "H5";
        }
    }

    public String getPageType() {
        return pageType;
    }
}
