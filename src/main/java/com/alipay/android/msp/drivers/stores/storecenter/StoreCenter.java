// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// routes a cashier session's actions to their handlers; the actions a center knows are listed in mActionsList.
package com.alipay.android.msp.drivers.stores.storecenter;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.drivers.actions.EventAction;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreCenter {
    protected final List<String> mActionsList = new ArrayList<>();
    protected final MspContext mMspContext;
    protected final int mBizId;

    public StoreCenter(MspContext mspContext) {
        this.mMspContext = mspContext;
        this.mBizId = mspContext == null ? 0 : mspContext.getBizId();
    }

    public abstract String handleAction(EventAction action);

    public void doCleanBeforeWindowChange(int operation) {
    }

    protected void interceptForStatistics(EventAction action) {
    }
}
