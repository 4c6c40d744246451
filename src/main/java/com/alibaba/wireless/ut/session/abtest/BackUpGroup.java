/*
 * The group with id "backup", whose empty setVariation ignores variations so the ISessionAB
 * defaults stay.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.alibaba.ut.abtest.VariationSet;

/**
 * Backup
 *
 */
public class BackUpGroup extends ISessionAB {
    @Override
    public String getGroupId() {
        return "backup";
    }

    @Override
    public void setVariation(VariationSet variationSet) {
    }
}
