// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// one statistics event's fields.
package com.alipay.android.msp.framework.statisticsv2.model;

import java.util.HashMap;
import java.util.Map;

public class StEvent {
    private final Map<String, String> fields = new HashMap<>();

    public void onStatistic(String key, String value) {
        fields.put(key, value);
    }
}
