// Stand-in for the white-page detector's page snapshot (com.taobao.monitor.terminator.ui.snapshot): takes
// a view tree and gives back its description.
package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

public interface Snapshot {

    void takeSnapshot(View rootView);

    Map<String, Object> getSnapshot();
}
