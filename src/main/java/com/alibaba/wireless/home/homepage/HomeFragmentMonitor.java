package com.alibaba.wireless.home.homepage;

import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;

/**
 * Load-time monitor of the home tab fragments: the time a tab fragment is created goes into the
 * home APM upload.
 */
public class HomeFragmentMonitor {

    public static void registerLoadTime() {
        HomeApmMonitor.getInstance().putUploadMap("homeFragmentLoadTime", String.valueOf(System.currentTimeMillis()));
    }
}
