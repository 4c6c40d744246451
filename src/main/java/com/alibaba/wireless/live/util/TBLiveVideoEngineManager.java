package com.alibaba.wireless.live.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Counts the live rooms that use the shared video engine: each room attaches under its own key and
 * detaches when it closes; the engine may be released once no room is left.
 */
public class TBLiveVideoEngineManager {

    private static final TBLiveVideoEngineManager sInstance = new TBLiveVideoEngineManager();

    private final Set<String> mActivities = new LinkedHashSet<>();

    public static TBLiveVideoEngineManager getInstance() {
        return sInstance;
    }

    public synchronized void attachActivity(String key) {
        mActivities.add(key);
    }

    public synchronized void detachActivity(String key) {
        mActivities.remove(key);
    }

    public synchronized boolean canRelease() {
        return mActivities.isEmpty();
    }
}
