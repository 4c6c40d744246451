package com.taobao.android.behavix.node;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A page view: whether it is the page's first enter, and what its actions note on it meanwhile. */
public class PVNode extends BaseNode {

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
