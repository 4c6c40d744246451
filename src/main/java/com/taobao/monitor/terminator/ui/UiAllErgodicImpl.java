// Stand-in for the white-page detector's full view walk (com.taobao.monitor.terminator.ui): every view
// under the root, parents before children.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;

public class UiAllErgodicImpl implements UiErgodic {

    private final UiAnalysis uiAnalyzer;

    public UiAllErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    @Override
    public void ergodic(View view) {
        uiAnalyzer.analysis(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ergodic(group.getChildAt(i));
            }
        }
    }
}
