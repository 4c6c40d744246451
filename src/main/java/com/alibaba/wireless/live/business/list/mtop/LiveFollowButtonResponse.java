package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Whether the viewer follows the live channel, for the follow button. */
public class LiveFollowButtonResponse extends BaseOutDo {

    private LiveFollowButtonData data;

    public static class LiveFollowButtonData implements IMTOPDataObject {
        public boolean result;
    }

    @Override
    public LiveFollowButtonData getData() {
        return data;
    }

    public void setData(LiveFollowButtonData data) {
        this.data = data;
    }
}
