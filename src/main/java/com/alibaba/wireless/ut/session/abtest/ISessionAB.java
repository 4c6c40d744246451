/*
 * Base for the session A/B groups. Its fields hold the tracking switches and the stack cap,
 * defaulting to 20 and all on, and setVariation overwrites them from the experiment. Every
 * subclass shares the component and module that SessionTrackManager uses in its Valve lookup.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class ISessionAB implements IGroupD {
    public abstract String getGroupId();

    public int stackSize = 20;
    public boolean trackStack = true;
    public boolean trackPage = true;
    public boolean trackSession = true;

    @Override
    public void setVariation(VariationSet variationSet) {
        if (variationSet != null) {
            // The defaults passed are 20 and 1; any flag value other than 1 turns that tracking
            // off.
            stackSize = variationSet.getVariation("stack_max").getValueAsInt(20);
            trackStack = variationSet.getVariation("track_stack").getValueAsInt(1) == 1;
            trackPage = variationSet.getVariation("track_page").getValueAsInt(1) == 1;
            trackSession = variationSet.getVariation("track_session").getValueAsInt(1) == 1;
        }
    }

    @Override
    public String getComponent() {
        return TestABConstant.COMPONENT_NAME;
    }

    @Override
    public String getModule() {
        return TestABConstant.MODULE_NAME;
    }
}
