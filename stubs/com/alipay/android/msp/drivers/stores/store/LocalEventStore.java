// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the base of its action handlers. No cashier runs here: a handler does nothing and answers null (nothing is paid).
package com.alipay.android.msp.drivers.stores.store;

import com.alipay.android.msp.drivers.actions.EventAction;

public abstract class LocalEventStore {
    protected final int mBizId;

    public LocalEventStore(int bizId) {
        this.mBizId = bizId;
    }

    public String onstMspAction(EventAction action, EventAction.MspEvent event) {
        return null;
    }
}
