/*
 * A session A/B group that reports the E2 group id; everything else comes from ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

/**
 * E2 Level
 *
 */
public class E2Group extends ISessionAB {
    @Override
    public String getGroupId() {
        return TestABConstant.E2_GROUP_ID;
    }

}
