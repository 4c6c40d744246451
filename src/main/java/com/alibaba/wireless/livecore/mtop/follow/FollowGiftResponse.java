package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

/** Answer to following with the follow gift: the gift, or why it failed. */
public class FollowGiftResponse extends BaseOutDo {

    private FollowGiftData data;

    @Override
    public FollowGiftData getData() {
        return data;
    }

    public void setData(FollowGiftData data) {
        this.data = data;
    }
}
