// Stand-in for the white-page detector's WEEX page analysis (com.taobao.monitor.terminator.analysis): the
// exceptions the WEEX container reported on the page.
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public class WeexErrorAnalyzer implements IntelligentAnalyzer {

    private Reasons reasons;

    @Override
    public void preAnalysis() {
        reasons = new Reasons();
    }

    @Override
    public void analysis(StageElement element) {
        if ("WEEX".equals(element.getBizType()) && "EXCEPTION".equals(element.getStageType())) {
            reasons.add("WEEX:" + element.getStageName() + ":" + element.getErrorCode());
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
