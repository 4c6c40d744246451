package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * Offers sent as a web card, with how many there are.
 */
public class H5OffersModel extends H5Model {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
