package com.alibaba.wireless.sku.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway answer to QueryOfferSkuInfoRequest.
 */
public class QueryOfferSkuInfoResponse extends BaseOutDo {
    private OfferSkuInfoData data;

    public void setData(OfferSkuInfoData data) {
        this.data = data;
    }

    @Override
    public OfferSkuInfoData getData() {
        return data;
    }
}
