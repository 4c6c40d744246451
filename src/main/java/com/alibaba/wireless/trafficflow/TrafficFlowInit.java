package com.alibaba.wireless.trafficflow;

/**
 * Start-up of traffic-flow tracking. This app registers nothing with it, so there is nothing to
 * set up.
 */
public class TrafficFlowInit {

    public static void init() {
    }
}
