package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;

import mtopsdk.mtop.domain.BaseOutDo;

/** The live room's extra information. */
public class AliLiveDetailExtraResponse extends BaseOutDo {

    private AliLiveDetailExtraData data;

    @Override
    public AliLiveDetailExtraData getData() {
        return data;
    }

    public void setData(AliLiveDetailExtraData data) {
        this.data = data;
    }
}
