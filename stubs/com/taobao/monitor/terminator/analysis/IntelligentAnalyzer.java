// Stand-in for the white-page detector's cause analysis (com.taobao.monitor.terminator.analysis): is
// handed a page's stages in order and then says why the page was left white.
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public interface IntelligentAnalyzer {

    void preAnalysis();

    void analysis(StageElement element);

    void postAnalysis();

    Reasons analysisResult();
}
