// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// one trade's session; no trade is paid here.
package com.alipay.android.msp.core.context;

import com.alipay.android.msp.pay.TradeLogicData;

public class MspTradeContext extends MspContext {
    public interface MspWindowClient {
        Object getCurrentPresenter();
    }

    private final TradeLogicData tradeLogicData = new TradeLogicData();
    private boolean submitState;

    public MspTradeContext(int bizId) {
        super(bizId);
    }

    public boolean isPaying() {
        return false;
    }

    public MspWindowClient getMspWindowClient() {
        return null;
    }

    public void setSubmitState(boolean state) {
        this.submitState = state;
    }

    public TradeLogicData getTradeLogicData() {
        return tradeLogicData;
    }
}
