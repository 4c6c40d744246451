// Stand-in for the behaviour engine's config center (com.taobao.android.behavir.config): the event
// rules registered by business name.
package com.taobao.android.behavir.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BHRConfigCenter {

    private static final BHRConfigCenter INSTANCE = new BHRConfigCenter();

    private final Map<String, String> rules = new ConcurrentHashMap<>();

    public static BHRConfigCenter getInstance() {
        return INSTANCE;
    }

    public String rulesForBizName(String bizName) {
        return rules.get(bizName);
    }

    public void putRules(String bizName, String config) {
        rules.put(bizName, config);
    }
}
