package com.alibaba.wireless.model.monitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the data requests, so each one can be told apart in the logs.
 */
public class DataLogger {

    private static final DataLogger INSTANCE = new DataLogger();

    private final AtomicInteger mRequestId = new AtomicInteger();

    public static DataLogger getInstance() {
        return INSTANCE;
    }

    public int getRequestId() {
        return mRequestId.incrementAndGet();
    }
}
