/*
 * Acts as group "259280" of the same experiment as DefaultBucket and OldBucket. isNew reports the
 * "newBucket" variation held in mVariationSet.
 */
package com.alibaba.wireless.windvane.web.abtest;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements Cookie2ABTest{

    public NewBucket() {
        this.mGroupId = "259280";
    }

    @Override
    public boolean isNew() {
        // A missing "newBucket" entry still yields false. Only the call to getValueAsBoolean gets
        // true as its fallback, unlike in the other two buckets.
        boolean isNew = false;
        if (mVariationSet.contains("newBucket")) {
            isNew = mVariationSet.getVariation("newBucket").getValueAsBoolean(true);
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("Cookie2 AB命中 NewBucket");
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
