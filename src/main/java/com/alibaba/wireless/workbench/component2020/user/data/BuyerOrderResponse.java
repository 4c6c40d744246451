/*
 * Wraps a BuyerOrderData payload as an mtop response, with getData returning the typed payload
 * instead of a plain object.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerOrderResponse extends BaseOutDo {
    public BuyerOrderData data;

    @Override
    public BuyerOrderData getData() {
        return data;
    }

    public void setData(BuyerOrderData data) {
        this.data = data;
    }

}
