package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Claims a shop coupon shown on a search result item.
 */
public class CouponApplyRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.coupon.apply";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public Integer couponType;
    public String couponId;
    public String sellerId;
    public String sellerLoginId;
    public String sellerMemberId;
    public String instanceSource;
}
