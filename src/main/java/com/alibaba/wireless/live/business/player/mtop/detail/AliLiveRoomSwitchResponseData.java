package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The room switched to: its link, its live id and the feed after it. */
public class AliLiveRoomSwitchResponseData implements IMTOPDataObject {

    private String linkUrl;
    private String curLiveId;
    private LiveFeed nextLiveFeed;

    public static class LiveFeed implements IMTOPDataObject {
        private String feedId;

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCurLiveId() {
        return curLiveId;
    }

    public void setCurLiveId(String curLiveId) {
        this.curLiveId = curLiveId;
    }

    public LiveFeed getNextLiveFeed() {
        return nextLiveFeed;
    }

    public void setNextLiveFeed(LiveFeed nextLiveFeed) {
        this.nextLiveFeed = nextLiveFeed;
    }
}
