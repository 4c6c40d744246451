// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// one cashier session; its biz id.
package com.alipay.android.msp.core.context;

import com.alipay.android.msp.framework.statisticsv2.StatisticInfo;

public class MspContext {
    private final int bizId;

    public MspContext(int bizId) {
        this.bizId = bizId;
    }

    public int getBizId() {
        return bizId;
    }

    private final StatisticInfo statisticInfo = new StatisticInfo();

    public StatisticInfo getStatisticInfo() {
        return statisticInfo;
    }

    public interface MspNetHandler {
        boolean isShowSyncPayResult();
    }

    public MspNetHandler getMspNetHandler() {
        return null;
    }
}
