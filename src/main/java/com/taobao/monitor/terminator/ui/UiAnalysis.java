// Stand-in for the white-page detector's view analysis (com.taobao.monitor.terminator.ui): is handed
// each view of a page in turn.
package com.taobao.monitor.terminator.ui;

import android.view.View;

public interface UiAnalysis {

    void analysis(View view);
}
