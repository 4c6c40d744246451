// Stand-in for the white-page detector's findings of a page (com.taobao.monitor.terminator.ui): each
// analyzer's finding by its name.
package com.taobao.monitor.terminator.ui;

import java.util.LinkedHashMap;
import java.util.Map;

public class UiAnalyzerResultGroup {

    private final Map<String, UiAnalyzerResult> results = new LinkedHashMap<>();

    public void addResult(String analyzerName, UiAnalyzerResult result) {
        results.put(analyzerName, result);
    }

    public boolean hasResults() {
        return !results.isEmpty();
    }

    /** the findings' summaries, joined */
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        for (UiAnalyzerResult result : results.values()) {
            summary.append(summary.length() == 0 ? "" : ";").append(result.getSummary());
        }
        return summary.toString();
    }

    /** each analyzer with its finding's detail */
    public String getDetail() {
        StringBuilder detail = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
            detail.append(detail.length() == 0 ? "" : ";").append(entry.getKey()).append(':').append(entry.getValue().getDetail());
        }
        return detail.toString();
    }

    /** how the page looked: each analyzer that found something, with its finding's summary */
    public Map<String, Object> toAppearance() {
        Map<String, Object> appearance = new LinkedHashMap<>();
        for (Map.Entry<String, UiAnalyzerResult> entry : results.entrySet()) {
            appearance.put(entry.getKey(), entry.getValue().getSummary());
        }
        return appearance;
    }
}
