/*
 * Carries two flags, whether to show and whether to reset feedback, both fixed at construction and
 * readable only through their getters.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class ResultFloatingViewEvent {
    private boolean show;
    private boolean resetFeedback;

    public ResultFloatingViewEvent(boolean show, boolean resetFeedback) {
        this.show = show;
        this.resetFeedback = resetFeedback;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isResetFeedback() {
        return resetFeedback;
    }
}
