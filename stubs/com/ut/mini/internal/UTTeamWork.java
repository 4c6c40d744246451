// Stand-in for UT's UTTeamWork (com.ut.mini.internal): the real-time debug switch of the tracker.
// Nothing is sent; the switch and its parameters are only kept.
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private Map<String, String> mRealTimeDebug;

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public synchronized void turnOnRealTimeDebug(Map<String, String> params) {
        mRealTimeDebug = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public synchronized void turnOffRealTimeDebug() {
        mRealTimeDebug = null;
    }

    public synchronized boolean isRealTimeDebug() {
        return mRealTimeDebug != null;
    }
}
