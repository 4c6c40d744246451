package com.alibaba.wireless.privatedomain.moments.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of first-screen data by scene and key (e.g. a feed's data by its id under
 * "privateDomain"), so the next page can show it before its own request returns.
 */
public class FirstScreenCache {

    private static final FirstScreenCache INSTANCE = new FirstScreenCache();

    private final Map<String, Map<String, String>> scenes = new HashMap<>();

    public static FirstScreenCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean containsKey(String scene, String key) {
        Map<String, String> data = scenes.get(scene);
        return data != null && data.containsKey(key);
    }

    public synchronized void putData(String scene, String key, String value) {
        Map<String, String> data = scenes.get(scene);
        if (data == null) {
            data = new HashMap<>();
            scenes.put(scene, data);
        }
        data.put(key, value);
    }
}
