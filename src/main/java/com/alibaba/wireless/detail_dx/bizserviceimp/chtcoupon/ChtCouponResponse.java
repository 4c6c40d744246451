/*
 * Response wrapper whose getData returns the stored ChtCouponApplyResponseData as an Object, so
 * callers must cast it.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChtCouponResponse extends BaseOutDo {

    private ChtCouponApplyResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(ChtCouponApplyResponseData data) {
        this.data = data;
    }
}
