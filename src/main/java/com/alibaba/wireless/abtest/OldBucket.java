package com.alibaba.wireless.abtest;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * The login experiment's old bucket; its "newBucket" variation says whether the new behaviour is on.
 */
public class OldBucket extends AbstractGroup implements LoginTaskABTest {

    public OldBucket() {
        this.mGroupId = "old";
    }

    @Override
    public boolean isNew() {
        if (mVariationSet != null && mVariationSet.contains("newBucket")) {
            return mVariationSet.getVariation("newBucket").getValueAsBoolean(false);
        }
        return false;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "4083";
    }
}
