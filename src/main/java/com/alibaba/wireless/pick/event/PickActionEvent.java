package com.alibaba.wireless.pick.event;

/**
 * The action chosen on the action sheet for one feed ("deleteFeeds", "shieldFeeds",
 * "revokeFollowAccount").
 */
public class PickActionEvent {
    private final long feedId;
    private final String action;

    public PickActionEvent(long feedId, String action) {
        this.feedId = feedId;
        this.action = action;
    }

    public long getFeedId() {
        return feedId;
    }

    public String getAction() {
        return action;
    }
}
