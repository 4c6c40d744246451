// Stand-in for the pay SDK (com.alipay), which can't be had:
// its statistics: records nothing.
package com.alipay.android.app.safepaylogv2.api;

public class StatisticCollector {
    public static final String GLOBAL_AGENT = "global";

    public static void addCount(String agent, String category, String name, String value) {
    }

    public static void addError(String agent, String category, String name, Throwable t) {
    }

    public static void addError(String agent, String category, String name, String detail) {
    }

    public static void addPerformance(String agent, String category, String name, long ms) {
    }
}
