package com.alibaba.wireless.video.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

/**
 * Measures what a video query asks for: the last measured download speed, whether the device is
 * low-end, and from these and the network type which definition to prefer (1 hd, 2 sd, 0 ld).
 */
public class MediaMeasureUtil {

    /** Download speed in KB/s measured by the last video download; 0 until one is measured. */
    private static volatile int sNetSpeed;

    public static void setNetSpeedValue(int kbPerSecond) {
        sNetSpeed = kbPerSecond;
    }

    public static int getNetSpeedValue() {
        return sNetSpeed;
    }

    public static boolean isLowPerformance() {
        ActivityManager manager = (ActivityManager) AppUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /**
     * Wi-Fi on a device that is not low-end prefers hd; other connections with a measured speed of
     * at least 500 KB/s, or Wi-Fi on a low-end device, prefer sd; anything else prefers ld.
     */
    public static int getDeviceVideoPerformanceType(String networkType, int netSpeed, boolean isPerformanceLow) {
        if ("WIFI".equals(networkType)) {
            return isPerformanceLow ? 2 : 1;
        }
        if ("MOBILE".equals(networkType) && netSpeed >= 500) {
            return 2;
        }
        return 0;
    }
}
