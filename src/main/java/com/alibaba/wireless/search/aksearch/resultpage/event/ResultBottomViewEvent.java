/*
 * Carries a single show flag, fixed at construction and exposed read-only through isShow.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class ResultBottomViewEvent {

    private boolean show;

    public ResultBottomViewEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
