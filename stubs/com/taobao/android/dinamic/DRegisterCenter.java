// Stand-in for com.taobao.android.dinamic.DRegisterCenter (Dinamic renderer, not served): the
// engine's registered monitor.
package com.taobao.android.dinamic;

import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

public class DRegisterCenter {

    private static final DRegisterCenter CENTER = new DRegisterCenter();
    private DinamicAppMonitor appMonitor;

    public static DRegisterCenter shareCenter() {
        return CENTER;
    }

    public void registerAppMonitor(DinamicAppMonitor appMonitor) {
        this.appMonitor = appMonitor;
    }

    public DinamicAppMonitor getAppMonitor() {
        return appMonitor;
    }
}
