package com.alibaba.wireless.workbench.loginstatus.logincheck;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

/**
 * A bucket of the login-status check experiment; each bucket says whether the check is on. The
 * variation the experiment sends is not used.
 */
public abstract class ValveGroup implements IGroupD {

    @Override
    public void setVariation(VariationSet variation) {
    }

    public abstract boolean needOpen();
}
