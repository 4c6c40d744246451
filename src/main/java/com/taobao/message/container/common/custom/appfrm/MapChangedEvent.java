package com.taobao.message.container.common.custom.appfrm;

import java.util.Map;

/**
 * A change of an observable map: the map and the key that changed.
 */
public class MapChangedEvent<K, V> {
    private final Map<K, V> map;
    private final K key;

    public MapChangedEvent(Map<K, V> map, K key) {
        this.map = map;
        this.key = key;
    }

    public Map<K, V> getMap() {
        return map;
    }

    public K getKey() {
        return key;
    }
}
