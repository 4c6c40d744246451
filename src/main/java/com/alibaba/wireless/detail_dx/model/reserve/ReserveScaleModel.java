/*
 * Holds a reservation amount range as two strings and shows a missing bound as "--" instead of
 * null or empty.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 预约区间
 */
public class ReserveScaleModel implements IMTOPDataObject {


    private String maxAmount;
    private String minAmount;

    /**
     * Reads the raw fields, since the getters never return empty; true only when both bounds are
     * null or empty, so min "10" with max null is not empty while getMaxAmount gives "--".
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount);
    }

    public String getMinAmount() {
        if (TextUtils.isEmpty(minAmount)) {
            return "--";
        } else {
            return minAmount;
        }
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        if (TextUtils.isEmpty(maxAmount)) {
            return "--";
        } else {
            return maxAmount;
        }

    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }
}
