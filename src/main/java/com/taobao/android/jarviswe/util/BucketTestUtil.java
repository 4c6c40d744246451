package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisEngine;
import com.ut.device.UTDevice;

/**
 * Puts this device into the buckets of a model's AB test, the same bucket each time for one test.
 */
public class BucketTestUtil {

    private static final int DEFAULT_TOTAL_BUCKETS = 100;

    public static String getUtdid() {
        try {
            return UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception e) {
            return "";
        }
    }

    /** the device's bucket of the test: a hash of test name, type and device, over the total buckets (100 by default) */
    public static int getBucketId(String abtestName, String abtestType, String utdid, String totalBuckets) {
        int total = ParseUtil.parseInt(totalBuckets, DEFAULT_TOTAL_BUCKETS);
        if (total <= 0) {
            total = DEFAULT_TOTAL_BUCKETS;
        }
        return Math.abs((abtestName + "_" + abtestType + "_" + utdid).hashCode() % total);
    }

    /** a gray rule lists, comma-separated, the user ids and device ids that get the solution */
    public static boolean isMatchRule(String rule, String userId, String utdid) {
        if (TextUtils.isEmpty(rule)) {
            return false;
        }
        for (String id : rule.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty() && (trimmed.equals(userId) || trimmed.equals(utdid))) {
                return true;
            }
        }
        return false;
    }

    /** ratio1 of every ratio2 devices run a beta, chosen by device for each beta version */
    public static boolean isInBetaVersion(int ratio1, int ratio2, String version) {
        if (ratio2 <= 0) {
            return false;
        }
        return Math.abs((getUtdid() + "_" + version).hashCode() % ratio2) < ratio1;
    }
}
