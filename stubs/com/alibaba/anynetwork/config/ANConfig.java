// Stand-in for the AnyNetwork SDK (com.alibaba.anynetwork), which can't be had:
// a service's settings, kept by name.
package com.alibaba.anynetwork.config;

import java.util.HashMap;
import java.util.Map;

public class ANConfig {
    private final Map<String, Object> properties = new HashMap<>();

    public ANConfig setProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
