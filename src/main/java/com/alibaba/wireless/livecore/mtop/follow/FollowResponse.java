package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

/** Answer to following a live room's seller: which follow operations went through. */
public class FollowResponse extends BaseOutDo {

    private FollowData data;

    @Override
    public FollowData getData() {
        return data;
    }

    public void setData(FollowData data) {
        this.data = data;
    }
}
