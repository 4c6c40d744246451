// Stand-in for the analytics SDK's AnalyticsMgr (com.alibaba.analytics): the tracking client's
// state. Nothing is sent from here, so the remote analytics service is never bound.
package com.alibaba.analytics;

public class AnalyticsMgr {

    public static volatile boolean isInit;
    public static volatile Object iAnalytics;
}
