// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its statistics: no cashier session keeps any here, so getInstance answers null.
package com.alipay.android.msp.framework.statistics;

public class StatisticManager {
    public static StatisticManager getInstance(int bizId) {
        return null;
    }

    public void onWebViewEvent(boolean isGetIn, String action) {
    }

    public void putFieldError(String type, String code, String detail) {
    }

    public void putFieldError(String type, String code, Throwable t) {
    }
}
