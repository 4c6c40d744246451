/*
 * Acts as the "backup" group of the Cookie2ABTest experiment. isNew reads the "newBucket"
 * variation from mVariationSet, and its component and module values match those of NewBucket and
 * OldBucket.
 */
package com.alibaba.wireless.windvane.web.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements Cookie2ABTest {

    public DefaultBucket() {
        this.mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        // Stays false when mVariationSet has no "newBucket" entry. False is also the fallback
        // handed to getValueAsBoolean.
        boolean isNew = false;
        if (mVariationSet.contains("newBucket")) {
            isNew = mVariationSet.getVariation("newBucket").getValueAsBoolean(false);
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("Cookie2 AB命中 DefaultBucket");
        }

        return isNew;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "7158";
    }
}
