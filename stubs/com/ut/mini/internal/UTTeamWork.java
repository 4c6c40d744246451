// Stand-in for UT's UTTeamWork (com.ut.mini.internal): the real-time debug switch of the tracker.
// Nothing is sent; the switch and its parameters are only kept, and no exposure tracking starts.
package com.ut.mini.internal;

import android.app.Activity;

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

    /** Exposure tracking of a page's views: never started here, as nothing is sent. */
    public boolean startExpoTrack(Activity activity) {
        return false;
    }
}
