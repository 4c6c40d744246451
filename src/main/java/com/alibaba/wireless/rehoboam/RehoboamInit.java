package com.alibaba.wireless.rehoboam;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.rehoboam.report.event.UserActionReportHandler;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;

/**
 * Starts Rehoboam once the app is up: registers its JS bridge for page action reports and creates
 * the runtime, which fetches the user's task flows and follows logins.
 */
public class RehoboamInit {

    public static void init() {
        WVPluginManager.registerPlugin("UserActionReportHandler", UserActionReportHandler.class);
        RunTimeManager.getInstance();
    }
}
