package com.alibaba.wireless.monitor;

/**
 * Holds the mock header a debug session sets, which every gateway call then carries.
 */
public class MonitorHeaderManager {

    private static final MonitorHeaderManager INSTANCE = new MonitorHeaderManager();

    private String mMockHeader;

    public static MonitorHeaderManager getInstance() {
        return INSTANCE;
    }

    public String getMockHeader() {
        return mMockHeader;
    }

    public void setMockHeader(String mockHeader) {
        mMockHeader = mockHeader;
    }
}
