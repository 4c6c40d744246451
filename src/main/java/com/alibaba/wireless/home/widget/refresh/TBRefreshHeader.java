package com.alibaba.wireless.home.widget.refresh;

/**
 * The states a home pull-to-refresh header goes through.
 */
public class TBRefreshHeader {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }
}
