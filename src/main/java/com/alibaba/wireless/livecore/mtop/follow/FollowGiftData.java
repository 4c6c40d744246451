package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The gift for following a seller: the coupon it gives, if any, or why the follow failed.
 */
public class FollowGiftData implements IMTOPDataObject {
    private CouponInfo couponInfo;
    private ErrorMap errorMap;
    private boolean attentionResult;

    /** couponType is SHOP_COUPON (with its discount) or FREEPOSTAGE_COUPON. */
    public static class CouponInfo {
        public String couponType;
        public String discount;
        public String couponDesc;
        public String validTime;
    }

    public static class ErrorMap {
        public String errorCode;
        public String errorMsg;
    }

    /** Whether the follow itself went through. */
    public boolean isAttentionResult() {
        return attentionResult;
    }

    public boolean hasError() {
        return errorMap != null;
    }

    public ErrorMap getErrorMap() {
        return errorMap;
    }

    public void setErrorMap(ErrorMap errorMap) {
        this.errorMap = errorMap;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setAttentionResult(boolean attentionResult) {
        this.attentionResult = attentionResult;
    }
}
