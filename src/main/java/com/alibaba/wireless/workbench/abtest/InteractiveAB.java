/*
 * Base for the AB groups: it reports a fixed component prefix and module, and turns the received
 * variation into the workbenchNew flag that subclasses inherit.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class InteractiveAB implements IGroupD {

    public boolean workbenchNew = false;

    @Override
    public void setVariation(VariationSet variation) {
        if (variation != null) {
            // A value of 1 from the "android" variation sets the flag and any other value clears
            // it; a null variation leaves it unchanged.
            workbenchNew = variation.getVariation("android").getValueAsInt(1) == 1;
        }
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "3591";
    }

}
