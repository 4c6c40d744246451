// Stand-in for Phenix's scheduler set-up (com.taobao.phenix.compat): records the chosen options.
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {

    private static boolean useCentralScheduler;
    private static boolean useNetworkThrottling;

    public static void setupScheduler(boolean central, boolean throttling) {
        useCentralScheduler = central;
        useNetworkThrottling = throttling;
    }
}
