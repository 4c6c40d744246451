package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The reply of taking a coupon.
 */
public class GetCouponResponseData implements IMTOPDataObject {
    private GetCouponResponseModel model;

    public GetCouponResponseModel getModel() {
        return model;
    }

    public void setModel(GetCouponResponseModel model) {
        this.model = model;
    }
}
