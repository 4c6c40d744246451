/*
 * A session A/B group that reports the E3 group id; everything else comes from ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

/**
 * E3 Level
 *
 */
public class E3Group extends ISessionAB {
    @Override
    public String getGroupId() {
        return TestABConstant.E3_GROUP_ID;
    }

}
