// Stand-in for the white-page detector's finding (com.taobao.monitor.terminator.ui): what is wrong
// with a page, and the detail.
package com.taobao.monitor.terminator.ui;

public class UiAnalyzerResult {

    private final String summary;
    private final String detail;

    public UiAnalyzerResult(String summary, String detail) {
        this.summary = summary;
        this.detail = detail;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }
}
