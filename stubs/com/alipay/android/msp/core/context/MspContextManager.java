// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its cashier sessions: none runs here.
package com.alipay.android.msp.core.context;

public class MspContextManager {
    private static final MspContextManager INSTANCE = new MspContextManager();

    public static MspContextManager getInstance() {
        return INSTANCE;
    }

    public MspContext getMspContextByBizId(int bizId) {
        return null;
    }

    public MspTradeContext getTradeContextByBizId(int bizId) {
        return null;
    }
}
