// Stand-in for Phenix's network loader set-up (com.taobao.phenix.compat): no image server can be
// reached here, so network loads fail (see PhenixCreator); this only records the set-up.
package com.taobao.phenix.compat;

import android.content.Context;

public class TBNetwork4Phenix {

    private static boolean httpLoaderSetUp;
    private static boolean qualityMonitorSetUp;

    public static void setupHttpLoader(Context context) {
        httpLoaderSetUp = true;
    }

    public static void setupQualityChangedMonitor() {
        qualityMonitorSetUp = true;
    }
}
