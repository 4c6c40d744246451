package com.alibaba.wireless.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the app's dynamic config values by key, as pushed by a task (Rehoboam's "Config" action),
 * and hands them out to the features that read them.
 */
public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final Map<String, Object> configs = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void putConfig(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            configs.remove(key);
        } else {
            configs.put(key, value);
        }
    }

    public Object getConfig(String key) {
        return key == null ? null : configs.get(key);
    }
}
