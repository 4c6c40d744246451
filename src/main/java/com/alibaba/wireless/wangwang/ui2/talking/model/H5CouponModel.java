package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A shop coupon sent as a web card, of a coupon type.
 */
public class H5CouponModel extends H5Model {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
