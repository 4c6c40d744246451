package com.alibaba.wireless.divine_purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class CalculatePurchaseForNativeResponse extends BaseOutDo {
    private CalculatePurchaseForNativeResponseData data;

    @Override
    public CalculatePurchaseForNativeResponseData getData() {
        return data;
    }

    public void setData(CalculatePurchaseForNativeResponseData data) {
        this.data = data;
    }
}
