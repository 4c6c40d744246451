package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.BaseOutDo;

/** The room to switch to when the viewer swipes up or down. */
public class AliLiveRoomSwitchResponse extends BaseOutDo {

    private AliLiveRoomSwitchResponseData data;

    @Override
    public AliLiveRoomSwitchResponseData getData() {
        return data;
    }

    public void setData(AliLiveRoomSwitchResponseData data) {
        this.data = data;
    }
}
