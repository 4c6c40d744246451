/*
 * Represents one price tier: a price kept as text with a parse to double, and a starting quantity
 * whose getter substitutes 1 for an unset or non-positive value.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.price;

import android.text.TextUtils;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceModel implements Serializable, IMTOPDataObject {

    private String price;
    private int startAmount;
    private String startAmountStr;

    /**
     * Null or empty text gives 0. Text such as "12.5" gives 12.5, while "abc" prints a stack trace
     * and also gives 0.
     */
    public double getDoublePrice() {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        double ret = 0;
        try {
            ret = Double.valueOf(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 区间价格起始数量, 未设置时默认为1
     */
    public int getStartAmount() {
        return startAmount <= 0 ? 1 : startAmount;
    }

    public void setStartAmount(int startAmount) {
        this.startAmount = startAmount;
    }

    /**
     * Returns the stored value unchanged, so a stored 0 stays 0 here but reads as 1 through
     * getStartAmount.
     */
    public int getOriginalStartAmount() {
        return this.startAmount;
    }

    public String getStartAmountStr() {
        return startAmountStr;
    }

    public void setStartAmountStr(String startAmountStr) {
        this.startAmountStr = startAmountStr;
    }
}
