// Stand-in for the white-page detector's web page snapshot (com.taobao.monitor.terminator.ui.h5).
package com.taobao.monitor.terminator.ui.h5;

import android.view.View;

public interface WebSnapshot {

    void takeSnapshot(View webView);

    /** the page's description, or null when none could be taken */
    WebDescription getSnapshot();
}
