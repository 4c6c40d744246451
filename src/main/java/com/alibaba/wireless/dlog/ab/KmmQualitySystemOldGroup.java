/*
 * Group "208242" for the "AB_"/"4743" key. Access defaults to off and the allow-list to "[]", the
 * same as in the backup group.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class KmmQualitySystemOldGroup extends AbstractGroupD implements IKmmQualitySystemGroup {

    public KmmQualitySystemOldGroup() {
        super("208242", "AB_", "4743");
    }

    @Override
    public boolean isAccessQualitySystem() {
        // If the key is absent the result is false; otherwise the stored value is used, with false
        // as its fallback.
        return mVariationSet.contains("isAccessQualitySystem") && mVariationSet.getVariation("isAccessQualitySystem")
                .getValueAsBoolean(false);
    }

    @Override
    public String getModuleAllowList() {
        return mVariationSet.contains("moduleAllowList") ? mVariationSet.getVariation("moduleAllowList")
                .getValueAsString("[]") : "[]";
    }
}
