// Stand-in for the Orange remote-config SDK (com.taobao.orange). There is no config server: a
// namespace holds only the configs a run or test puts with updateConfigs, and has none (null)
// until then; listeners of the namespace are told of each update.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String appVersion, int envIndex) {
    }

    public Map<String, String> getConfigs(String namespace) {
        return configs.get(namespace);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> values = configs.get(namespace);
        String value = values == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    /** As registerListener(namespaces, listener); with no remote config, there is no first answer to append. */
    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        registerListener(namespaces, listener);
    }

    public synchronized void registerListener(String[] namespaces, OConfigListener listener) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(namespace, list);
            }
            list.add(listener);
        }
    }

    public void updateConfigs(String namespace, Map<String, String> values) {
        configs.put(namespace, new HashMap<>(values));
        List<OConfigListener> list;
        synchronized (this) {
            list = listeners.containsKey(namespace) ? new ArrayList<>(listeners.get(namespace)) : null;
        }
        if (list != null) {
            for (OConfigListener listener : list) {
                listener.onConfigUpdate(namespace, new HashMap<>(values));
            }
        }
    }

    Map<String, Map<String, String>> allConfigs() {
        return configs;
    }
}
