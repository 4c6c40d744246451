// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its statistics: no cashier session keeps any here, so getInstance answers null.
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.network.model.ResData;

import java.util.Map;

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

    public void putFieldEvent(int field, String value) {
    }

    public void onPre() {
    }

    public void onSend(Map<String, String> data) {
    }

    public void onRecv(ResData data) {
    }

    public void onNetCoast(String cost) {
    }
}
