/*
 * Carries a single force-refresh flag, fixed at construction; there is no setter to change it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class ResultListEvent {

    private boolean forceRefresh;

    public ResultListEvent(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }
}
