/*
 * A session A/B group that reports the E1 group id; everything else comes from ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

/**
 * E1 Level
 *
 */
public class E1Group extends ISessionAB {
    @Override
    public String getGroupId() {
        return TestABConstant.E1_GROUP_ID;
    }

}
