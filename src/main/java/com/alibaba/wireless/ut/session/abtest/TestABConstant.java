/*
 * Identifiers shared by the session A/B code: the component and module used for the Valve lookup,
 * and each group's id.
 */
package com.alibaba.wireless.ut.session.abtest;

public class TestABConstant {
    public static final String COMPONENT_NAME = "AB_";
    public static final String MODULE_NAME = "1206";

    // 全开实验的分组id
    public static final String All_OPEN_GROUP_ID = "144582";
    // E1
    public static final String E1_GROUP_ID = "140540";
    // E2
    public static final String E2_GROUP_ID = "140539";
    // E3
    public static final String E3_GROUP_ID = "140538";
}
