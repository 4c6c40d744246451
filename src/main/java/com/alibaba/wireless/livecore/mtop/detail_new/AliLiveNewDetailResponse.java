/*
 * Typed mtop response wrapper whose getData override returns the parsed AliLiveNewDetailData
 * payload.
 */
package com.alibaba.wireless.livecore.mtop.detail_new;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveNewDetailResponse extends BaseOutDo {
    private AliLiveNewDetailData data;

    @Override
    public AliLiveNewDetailData getData() {
        return data;
    }

    public void setData(AliLiveNewDetailData data) {
        this.data = data;
    }
}
