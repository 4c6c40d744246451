package com.alibaba.wireless.util.timestamp;

/**
 * The time the server goes by. Nothing here corrects the clock against a server, so it is the
 * device's time.
 */
public class TimeStampManager {

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
