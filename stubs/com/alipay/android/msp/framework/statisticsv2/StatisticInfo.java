// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a cashier session's statistics: records nothing.
package com.alipay.android.msp.framework.statisticsv2;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

public class StatisticInfo {
    public void addError(String type, String code, Throwable t) {
    }

    public void addError(String type, String code, String detail) {
    }

    public void addEvent(StEvent event) {
    }

    public void updateAttr(Vector vector, String key, String value) {
    }
}
