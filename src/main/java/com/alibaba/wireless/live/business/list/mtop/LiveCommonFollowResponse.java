package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to following or unfollowing the live channel: whether it went through. */
public class LiveCommonFollowResponse extends BaseOutDo {

    private LiveCommonFollowData data;

    public static class LiveCommonFollowData implements IMTOPDataObject {
        public boolean success;
    }

    @Override
    public LiveCommonFollowData getData() {
        return data;
    }

    public void setData(LiveCommonFollowData data) {
        this.data = data;
    }
}
