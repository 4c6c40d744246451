package com.alibaba.wireless.viewtracker.api;

import java.util.HashSet;
import java.util.Set;

/**
 * The view (exposure) tracker's settings: the pages whose views are tracked and the pages left out
 * of automatic tracking.
 */
public class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private final Set<String> trackPages = new HashSet<>();
    private final Set<String> blackPages = new HashSet<>();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addToTrackConfig(String pageName) {
        trackPages.add(pageName);
    }

    public synchronized void addAutoTrackBlackPage(String pageName) {
        blackPages.add(pageName);
    }

    public synchronized boolean isTracked(String pageName) {
        return trackPages.contains(pageName) && !blackPages.contains(pageName);
    }

    /** The list was refreshed: exposures are counted again from what is shown now. */
    public void commitExposureEventOnRefresh() {
    }
}
