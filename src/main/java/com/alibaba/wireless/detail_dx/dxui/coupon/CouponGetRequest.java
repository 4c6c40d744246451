/*
 * Request bean for the coupon-claim call. API_NAME and VERSION name the call, and the NEED_ECODE
 * and NEED_SESSION flags default to false. The other fields carry the coupon id, coupon type,
 * seller id, query source, biz id and promotion info type. CouponEventHandler fills these from a
 * promotion item before passing the bean to AliApiProxy. API_NAME and VERSION have no accessors.
 */
package com.alibaba.wireless.detail_dx.dxui.coupon;

public class CouponGetRequest {

    private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private long couponId;
    private int couponType;
    /**
     * CouponEventHandler fills this from the promotion item's creatorId.
     */
    private long sellerId;
    /**
     * Holds the coupon tag id parsed as a long, not a code for where the query came from.
     */
    private long querySource;
    private String bizId;
    /**
     * The field and its accessors use the spelling "promotionInfoTYpe", which code that reads them
     * must match.
     */
    private String promotionInfoTYpe;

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

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public long getQuerySource() {
        return querySource;
    }

    public void setQuerySource(long querySource) {
        this.querySource = querySource;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getPromotionInfoTYpe() {
        return promotionInfoTYpe;
    }

    public void setPromotionInfoTYpe(String promotionInfoTYpe) {
        this.promotionInfoTYpe = promotionInfoTYpe;
    }

}
