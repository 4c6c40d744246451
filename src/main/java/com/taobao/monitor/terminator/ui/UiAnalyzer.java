// Stand-in for the white-page detector's analyzer (com.taobao.monitor.terminator.ui): after the views,
// its finding, or null when the page looks right.
package com.taobao.monitor.terminator.ui;

public interface UiAnalyzer extends UiAnalysis, UiResult<UiAnalyzerResult> {

    @Override
    UiAnalyzerResult result();
}
