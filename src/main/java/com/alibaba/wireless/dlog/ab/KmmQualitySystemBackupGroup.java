/*
 * Fallback group "backup" for the "AB_"/"4743" key. Access is off unless the variation says
 * otherwise, and the allow-list falls back to "[]" when its variation is absent.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.valve.AbstractGroupD;

public class KmmQualitySystemBackupGroup extends AbstractGroupD implements IKmmQualitySystemGroup {

    public KmmQualitySystemBackupGroup() {
        super("backup", "AB_", "4743");
    }

    @Override
    public boolean isAccessQualitySystem() {
        // If the variation is absent the result is false, and false is also the value fallback.
        return mVariationSet.contains("isAccessQualitySystem") && mVariationSet.getVariation("isAccessQualitySystem")
                .getValueAsBoolean(false);
    }

    @Override
    public String getModuleAllowList() {
        return mVariationSet.contains("moduleAllowList") ? mVariationSet.getVariation("moduleAllowList")
                .getValueAsString("[]") : "[]";
    }
}
