// Stand-in for the white-page detector's H5 page analysis (com.taobao.monitor.terminator.analysis): the
// exceptions the H5 container reported on the page.
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public class H5ErrorAnalyzer implements IntelligentAnalyzer {

    private Reasons reasons;

    @Override
    public void preAnalysis() {
        reasons = new Reasons();
    }

    @Override
    public void analysis(StageElement element) {
        if ("H5".equals(element.getBizType()) && "EXCEPTION".equals(element.getStageType())) {
            reasons.add("H5:" + element.getStageName() + ":" + element.getErrorCode());
        }
    }

    @Override
    public void postAnalysis() {
    }

    @Override
    public Reasons analysisResult() {
        return reasons;
    }
}
