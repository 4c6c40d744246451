// Stand-in for the view exposure tracker SDK (com.alibaba.wireless.viewtracker, not served by any
// registry): keeps the pages configured for tracking and counts the exposure commits asked for; it
// sends nothing.
package com.alibaba.wireless.viewtracker.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private final Set<String> trackPages = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> blackPages = Collections.synchronizedSet(new HashSet<String>());
    private volatile int refreshCommits;

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void addToTrackConfig(String pageName) {
        trackPages.add(pageName);
    }

    public void addAutoTrackBlackPage(String pageName) {
        blackPages.add(pageName);
    }

    /**
     * A list was refreshed: the exposures of the views now shown count again.
     */
    public void commitExposureEventOnRefresh() {
        refreshCommits++;
    }

    public boolean isTrackPage(String pageName) {
        return trackPages.contains(pageName) && !blackPages.contains(pageName);
    }
}
