package com.taobao.android.behavix.node;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user action in the first node format: what it saves, and, for a page view, whether it is the
 * page's first enter and what its actions note on it meanwhile.
 */
public class UserActionNode extends BaseNode {

    private final Map<String, Object> saveMap = new HashMap<>();

    public Map<String, Object> getSaveMap() {
        return saveMap;
    }

    public boolean isFirstEnter;

    private final Map<String, Object> tempMap = new ConcurrentHashMap<>();

    public Map<String, Object> getTempMap() {
        return tempMap;
    }

    public void putTempMapKV(String key, Object value) {
        tempMap.put(key, value);
    }

    public Object getTempMapKV(String key) {
        return tempMap.get(key);
    }
}
