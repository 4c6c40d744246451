// Stand-in for the message stable-probe's preferences (com.taobao.stable.probe.util): long values kept
// in memory for the run.
package com.taobao.stable.probe.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TBMsgStableProbeSharedPreferences {

    private static final Map<String, Long> values = new ConcurrentHashMap<>();

    public static long getLongSharedPreference(String key, long defaultValue) {
        Long value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public static void addLongSharedPreference(String key, long value) {
        values.put(key, value);
    }
}
