/*
 * Carries a target tab index kept as a String, given through the constructor or setter; the
 * no-argument constructor leaves it null.
 */
package com.alibaba.wireless.home.event;

public class ScrollRecommendEvent implements Event {

    private String targetTabIndex ;

    public ScrollRecommendEvent() {
    }

    public ScrollRecommendEvent(String targetTabIndex) {

        this.targetTabIndex = targetTabIndex;
    }

    public String getTargetTabIndex() {
        return targetTabIndex;
    }

    public void setTargetTabIndex(String targetTabIndex) {
        this.targetTabIndex = targetTabIndex;
    }
}
