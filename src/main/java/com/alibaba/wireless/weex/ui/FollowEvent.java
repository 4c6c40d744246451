package com.alibaba.wireless.weex.ui;

/**
 * Posted when the follow button of a Weex page's top bar is tapped; status is whether the page
 * was followed before the tap.
 */
public class FollowEvent {
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
