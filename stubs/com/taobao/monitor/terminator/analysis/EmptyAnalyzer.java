// Stand-in for the white-page detector's switched-off analysis (com.taobao.monitor.terminator.analysis):
// finds no reason.
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public class EmptyAnalyzer implements IntelligentAnalyzer {

    @Override
    public void preAnalysis() {
    }

    @Override
    public void analysis(StageElement element) {
    }

    @Override
    public void postAnalysis() {
    }

    @Override
    public Reasons analysisResult() {
        return new Reasons();
    }
}
