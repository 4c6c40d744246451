// Stand-in for the white-page detector's cause analysis (com.taobao.monitor.terminator.analysis): the
// page's errors (business type and code; a network error by its code), a weak network and the look of
// the page as the UI analyzer found it, then what each added analyzer finds.
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.ArrayList;
import java.util.List;

public class IntelligentAnalyzerGroup implements IntelligentAnalyzer {

    private final List<IntelligentAnalyzer> analyzers = new ArrayList<>();
    private Reasons reasons;

    public void addIntelligentAnalyzer(IntelligentAnalyzer analyzer) {
        analyzers.add(analyzer);
    }

    @Override
    public void preAnalysis() {
        reasons = new Reasons();
        for (IntelligentAnalyzer analyzer : analyzers) {
            analyzer.preAnalysis();
        }
    }

    @Override
    public void analysis(StageElement element) {
        if ("ERROR".equals(element.getStageType())) {
            if ("APP_INFO".equals(element.getBizType()) && "UiAnalyzer".equals(element.getStageName())) {
                reasons.add("UI:" + element.getErrorCode());
            } else if (!"IMAGE".equals(element.getBizType())) {
                reasons.add(element.getBizType() + ":" + element.getErrorCode());
            }
        } else if ("NETWORK".equals(element.getBizType()) && "isWeakNet=true".equals(element.getStageName())) {
            reasons.add("NETWORK:weak");
        }
        for (IntelligentAnalyzer analyzer : analyzers) {
            analyzer.analysis(element);
        }
    }

    @Override
    public void postAnalysis() {
        for (IntelligentAnalyzer analyzer : analyzers) {
            analyzer.postAnalysis();
            reasons.addAll(analyzer.analysisResult());
        }
    }

    @Override
    public Reasons analysisResult() {
        return reasons;
    }
}
