/*
 * Deprecated base for an experiment group: it keeps its id and the VariationSet handed in through
 * setVariation for subclasses to read.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

@Deprecated
public abstract class AbstractGroup implements IGroup {
    protected String mGroupId;
    protected VariationSet mVariationSet;

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        mVariationSet = variationSet;
    }
}
