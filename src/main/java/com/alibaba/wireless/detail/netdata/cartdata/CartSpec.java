package com.alibaba.wireless.detail.netdata.cartdata;

/**
 * One spec of an offer going into the purchase list, with how many are added.
 */
public class CartSpec {
    private String specId;
    private long amount;

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
