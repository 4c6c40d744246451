/*
 * Holds the parameters of one coupon request as a plain object implementing IMTOPDataObject: the
 * coupon type, seller identifiers and coupon id, plus the service name, version and two flags.
 * Every value is read and written through its own getter and setter, so nothing here checks or
 * links the values.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponRequest implements IMTOPDataObject {

    /**
     * 类型
     */
    private long couponType = 0;
    /**
     * 商家ID
     */
    private long sellerId = 0;
    /**
     * The two seller strings start as null and the numeric ids start at 0, so any value left unset
     * is sent as null or 0.
     */
    private String sellerMemberId = null;
    private String sellerLoginId = null;
    private long couponId = 0;
    /**
     * The service name and version start with these defaults, and each instance can override them
     * through its setters.
     */
    private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    private String VERSION = "1.0";
    /**
     * Both flags start false unless a caller sets them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public GetCouponRequest() {

    }


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getCouponType() {
        return couponType;
    }

    public void setCouponType(long couponType) {
        this.couponType = couponType;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }
}
