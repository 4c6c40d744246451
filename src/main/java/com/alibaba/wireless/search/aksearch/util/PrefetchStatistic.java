/*
 * Holds one process-wide start timestamp in a static field, where Long.MIN_VALUE marks it unset
 * and reset restores that marker.
 */
package com.alibaba.wireless.search.aksearch.util;

public class PrefetchStatistic {
    private static long sStartTimestamp = Long.MIN_VALUE;

    public static long getStartTimestamp() {
        return sStartTimestamp;
    }

    public static void setStartTimestamp(long startTimestamp) {
        sStartTimestamp = startTimestamp;
    }

    public static void reset() {
        sStartTimestamp = Long.MIN_VALUE;
    }
}
