package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The applied coupon's two toast lines: what it gives and its terms. */
public class ChtCouponApplyResponseData implements IMTOPDataObject {
    public String subDesc;
    public String couponDesc;
}
