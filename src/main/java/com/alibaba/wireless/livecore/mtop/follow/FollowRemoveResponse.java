package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

/** Answer to unfollowing a live room's seller. */
public class FollowRemoveResponse extends BaseOutDo {

    private FollowRemoveData data;

    @Override
    public FollowRemoveData getData() {
        return data;
    }

    public void setData(FollowRemoveData data) {
        this.data = data;
    }
}
