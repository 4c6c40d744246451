package com.taobao.monitor.impl.data;

/**
 * What the start-up monitor knows about this launch: whether it is the first launch after the app
 * was installed, and the first launch of this process.
 */
public class GlobalStats {
    public static boolean isFirstInstall;
    public static boolean isFirstLaunch;
}
