// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the statistics groups.
package com.alipay.android.msp.framework.statisticsv2;

public enum Vector {
    Result
}
