// Stand-in for the APM adapter's second start step (com.taobao.monitor.adapter): the page and
// network probes it would install have no monitor to report to, so it installs none.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class TBAPMAdapterLauncherPart2 {

    public void init(Application application, HashMap<String, Object> params) {
    }
}
