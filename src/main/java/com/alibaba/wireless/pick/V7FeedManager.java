package com.alibaba.wireless.pick;

/**
 * Whether the pick feed has posts the user has not seen; opening the feed's lists clears it.
 */
public class V7FeedManager {

    private static final V7FeedManager sInstance = new V7FeedManager();

    private boolean mHasUnreadFeeds;

    public static V7FeedManager getInstance() {
        return sInstance;
    }

    public boolean isHasUnreadFeeds() {
        return mHasUnreadFeeds;
    }

    public void clearUnreadFeedsStatus() {
        mHasUnreadFeeds = false;
    }
}
