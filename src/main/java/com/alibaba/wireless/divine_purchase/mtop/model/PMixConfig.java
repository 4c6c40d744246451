/*
 * Holds one seller's mixed-batch configuration as a list of rule items and picks out the first
 * usable common-type or promotion-type rule. A null or empty list, or no item that is both valid
 * and of the wanted type, gives null.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 此处MixConfig是每个公司/供应商维度的混批配置
 */

public class PMixConfig implements IMTOPDataObject {

    public List<PMixRule2> mixConfigItemList;
    public String mixScene;


    public PMixRule2 getCommonMixRule() {
        if (!CollectionUtil.isEmpty(mixConfigItemList)) {
            // Items are checked in list order and the first valid common-type one wins.
            for (PMixRule2 mixConfig : mixConfigItemList) {
                if (mixConfig.isValid() && mixConfig.isCommonType()) {
                    return mixConfig;
                }
            }
        }
        return null;
    }

    public PMixRule2 getPromotionMixRule() {
        if (!CollectionUtil.isEmpty(mixConfigItemList)) {
            // Same scan as above, but for the promotion type.
            for (PMixRule2 mixConfig : mixConfigItemList) {
                if (mixConfig.isValid() && mixConfig.isPromotionType()) {
                    return mixConfig;
                }
            }
        }
        return null;
    }

}
