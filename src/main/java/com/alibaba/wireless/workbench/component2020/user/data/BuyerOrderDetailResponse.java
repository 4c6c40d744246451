/*
 * Wraps a BuyerOrderDetailData payload as an mtop response, with getData returning it typed so
 * callers need no cast.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerOrderDetailResponse extends BaseOutDo {


    public BuyerOrderDetailData data;

    @Override
    public BuyerOrderDetailData getData() {
        return data;
    }

    public void setData(BuyerOrderDetailData data) {
        this.data = data;
    }

}
