/*
 * A session A/B group that reports the all-open group id; everything else comes from ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

/**
 * All_Open
 *
 */
public class AllOpenGroup extends ISessionAB {
    @Override
    public String getGroupId() {
        return TestABConstant.All_OPEN_GROUP_ID;
    }

}
