package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A coupon of a seller that the buyer can take.
 */
public class Volume implements IMTOPDataObject {
    private int type;
    private long couponId;
    private String couponName;
    private String couponDesc;
    private String couponType;
    private String condition;
    private String validTime;
    private long userId;
    private boolean applyStatus;

    public int getType() {
        return type;
    }

    public long getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCondition() {
        return condition;
    }

    public String getValidTime() {
        return validTime;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isApplyStatus() {
        return applyStatus;
    }
}
