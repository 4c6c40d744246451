// Stand-in for the white-page detector's sender (com.taobao.monitor.terminator): sends each white page
// found to the APM statistics stand-in (AppMonitor), which keeps it; nothing goes to a server.
package com.taobao.monitor.terminator;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.monitor.terminator.impl.Stage;

public class TBSender implements StageObserver {

    @Override
    public void call(Stage stage) {
        AppMonitor.Alarm.commitFail("ApmGodEye", "WhitePage", stage.getPageName(),
                stage.getPageType(), String.valueOf(stage.getReasons()));
    }
}
