package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;

import mtopsdk.mtop.domain.BaseOutDo;

/** The live room's detail. */
public class AliLiveDetailResponse extends BaseOutDo {

    private AliLiveDetailData data;

    @Override
    public AliLiveDetailData getData() {
        return data;
    }

    public void setData(AliLiveDetailData data) {
        this.data = data;
    }
}
