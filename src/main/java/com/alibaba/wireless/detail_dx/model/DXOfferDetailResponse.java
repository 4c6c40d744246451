/*
 * Mtop response envelope whose getData returns the typed DXOfferDetailData payload as a plain
 * Object.
 */
package com.alibaba.wireless.detail_dx.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class DXOfferDetailResponse extends BaseOutDo {
    private DXOfferDetailData data;

    public void setData(DXOfferDetailData data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

}
