/*
 * Group "208243" for the "AB_"/"4743" key. It is the only group of the three where access defaults
 * to on, while the allow-list still falls back to "[]".
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class KmmQualitySystemNewGroup extends AbstractGroupD implements IKmmQualitySystemGroup {

    public KmmQualitySystemNewGroup() {
        super("208243", "AB_", "4743");
    }

    @Override
    public boolean isAccessQualitySystem() {
        // If the key is absent the result is true; otherwise the stored value is used, with true
        // as its fallback.
        return !mVariationSet.contains("isAccessQualitySystem") || mVariationSet.getVariation("isAccessQualitySystem")
                .getValueAsBoolean(true);
    }

    @Override
    public String getModuleAllowList() {
        return mVariationSet.contains("moduleAllowList") ? mVariationSet.getVariation("moduleAllowList")
                .getValueAsString("[]") : "[]";
    }
}
