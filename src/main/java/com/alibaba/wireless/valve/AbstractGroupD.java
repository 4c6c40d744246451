/*
 * Deprecated group base that fixes id, component and module at construction and stores the
 * VariationSet supplied later by setVariation. Unlike AbstractGroup, it exposes component and
 * module through IGroupD.
 */
package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

@Deprecated
public abstract class AbstractGroupD implements IGroupD {
    protected String mGroupId;
    protected String mComponent;
    protected String mModule;
    protected VariationSet mVariationSet;

    public AbstractGroupD(String groupId, String component, String module) {
        mGroupId = groupId;
        mComponent = component;
        mModule = module;
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public String getComponent() {
        return mComponent;
    }

    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        mVariationSet = variationSet;
    }
}
