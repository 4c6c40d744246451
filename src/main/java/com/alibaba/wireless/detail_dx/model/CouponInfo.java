/*
 * Serializable data holder for one coupon, used as an mtop data object, with plain getters and
 * setters and no logic of its own.
 */
package com.alibaba.wireless.detail_dx.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponInfo implements Serializable, IMTOPDataObject{

    private String couponText;//展示内容
    /**
     * Kept as a primitive long, so an id that was never set reads as 0.
     */
    private long couponId;//优惠券模版ID
    private long sellerId;//所属卖家ID
    private int couponType;//券类型
    private boolean received;//是否已领取
    private String errorToast;//异常情况提示语

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * The primitive field is boxed on return, so this never returns null.
     */
    public Boolean getReceived() {
        return received;
    }

    /**
     * The boxed argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setReceived(Boolean received) {
        this.received = received;
    }

    public String getErrorToast() {
        return errorToast;
    }

    public void setErrorToast(String errorToast) {
        this.errorToast = errorToast;
    }
}
