// Stand-in for the white-page detector's container page analysis (com.taobao.monitor.terminator.analysis):
// the exceptions a page's container (H5, WEEX) reported on the page, as "<bizType>:<stage>:<code>".
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

abstract class ContainerErrorAnalyzer implements IntelligentAnalyzer {

    private final String bizType;
    private Reasons reasons;

    ContainerErrorAnalyzer(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public void preAnalysis() {
        reasons = new Reasons();
    }

    @Override
    public void analysis(StageElement element) {
        if (bizType.equals(element.getBizType()) && "EXCEPTION".equals(element.getStageType())) {
            reasons.add(bizType + ":" + element.getStageName() + ":" + element.getErrorCode());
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
