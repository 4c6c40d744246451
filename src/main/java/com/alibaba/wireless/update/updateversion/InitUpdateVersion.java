package com.alibaba.wireless.update.updateversion;

/**
 * Whether the update flow is closed, as it is when the user leaves the app: no dialog shows and
 * no download starts after that.
 */
public class InitUpdateVersion {

    private static final InitUpdateVersion sInstance = new InitUpdateVersion();

    private volatile boolean closed;

    public static InitUpdateVersion getInitUpdateVersion() {
        return sInstance;
    }

    public void setColose(boolean close) {
        closed = close;
    }

    public boolean isClose() {
        return closed;
    }
}
