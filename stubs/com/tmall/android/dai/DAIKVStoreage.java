// Stand-in for the on-device compute engine's key-value store (com.tmall.android.dai): values per
// model, kept in memory.
package com.tmall.android.dai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DAIKVStoreage {

    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static boolean put(String model, String key, String value) {
        if (value == null) {
            values.remove(model + "/" + key);
        } else {
            values.put(model + "/" + key, value);
        }
        return true;
    }

    public static String getValue(String model, String key) {
        return values.get(model + "/" + key);
    }
}
