// Stand-in for the white-page detector's view walk (com.taobao.monitor.terminator.ui).
package com.taobao.monitor.terminator.ui;

import android.view.View;

public interface UiErgodic {

    void ergodic(View view);
}
