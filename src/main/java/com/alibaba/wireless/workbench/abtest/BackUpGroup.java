/*
 * Reports the group id "backup" and overrides setVariation with an empty body, so workbenchNew
 * keeps its initial false.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.ut.abtest.VariationSet;

/**
 * 兜底组，忽略 AB 下发的变量
 */
public class BackUpGroup extends InteractiveAB {

    @Override
    public String getGroupId() {
        return "backup";
    }

    @Override
    public void setVariation(VariationSet variation) {

    }

}
