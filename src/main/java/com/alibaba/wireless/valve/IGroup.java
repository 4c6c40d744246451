package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

/**
 * One group of an experiment: its id, and the variation set it is handed when it is hit.
 */
public interface IGroup {

    String getGroupId();

    void setVariation(VariationSet variationSet);
}
