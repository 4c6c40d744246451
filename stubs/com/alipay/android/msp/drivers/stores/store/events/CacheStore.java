// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the handler of one cashier action; it does nothing here (see LocalEventStore).
package com.alipay.android.msp.drivers.stores.store.events;

import com.alipay.android.msp.drivers.stores.store.LocalEventStore;

public class CacheStore extends LocalEventStore {
    public CacheStore(int bizId) {
        super(bizId);
    }
}
