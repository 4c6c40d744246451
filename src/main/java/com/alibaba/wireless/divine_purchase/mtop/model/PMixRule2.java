package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

/**
 * One entry of a seller's mixed-sale settings: a mixed-sale rule of a kind (common or promotion).
 */
public class PMixRule2 extends PMixRule {
    public static final String TYPE_COMMON = "commonMixSale";
    public static final String TYPE_PROMOTION = "promotionMixSale";

    public String mixType;

    /**
     * A rule counts when it names its kind and sets a quantity or an amount to reach.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mixType) && (mixNumber > 0 || (mixAmount > 0 && mixAmount != Long.MAX_VALUE));
    }

    public boolean isCommonType() {
        return TYPE_COMMON.equals(mixType);
    }

    public boolean isPromotionType() {
        return TYPE_PROMOTION.equals(mixType);
    }
}
