package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util;

/**
 * Leveling helpers: a string hashes to a bucket in [0, 1000), and a per-mille rate hits when the
 * bucket falls below it.
 */
public class PopLayerUtil {

    public static int hash(String value) {
        return value == null ? 0 : Math.abs(value.hashCode() % 1000);
    }

    public static boolean getPercentResult(int rate1000, int hash) {
        return hash < rate1000;
    }
}
