package com.alibaba.wireless.roc.util;

import java.util.Map;

/**
 * An event posted to a ROC page, with its type and string parameters.
 */
public class RocEvent {

    private final String type;
    private final Map<String, String> params;

    public RocEvent(String type) {
        this(type, null);
    }

    public RocEvent(String type, Map<String, String> params) {
        this.type = type;
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }
}
