package com.alibaba.wireless.abtest;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * The login experiment's new bucket; its "newBucket" variation says whether the new behaviour is on.
 */
public class NewBucket extends AbstractGroup implements LoginTaskABTest {

    public NewBucket() {
        this.mGroupId = "new";
    }

    @Override
    public boolean isNew() {
        if (mVariationSet != null && mVariationSet.contains("newBucket")) {
            return mVariationSet.getVariation("newBucket").getValueAsBoolean(true);
        }
        return true;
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
