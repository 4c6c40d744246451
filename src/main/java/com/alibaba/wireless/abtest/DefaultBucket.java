package com.alibaba.wireless.abtest;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * The login experiment's default bucket; its "newBucket" variation says whether the new behaviour is on.
 */
public class DefaultBucket extends AbstractGroup implements LoginTaskABTest {

    public DefaultBucket() {
        this.mGroupId = "backup";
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
