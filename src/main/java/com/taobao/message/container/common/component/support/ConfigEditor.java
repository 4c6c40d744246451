package com.taobao.message.container.common.component.support;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the page's per-component settings and binds them into the page parameters, where each
 * component reads its own by id.
 */
public class ConfigEditor {
    private static final String KEY_PREFIX = "mdc_component_config_";

    private final Map<String, ComponentConfigurableInfo> mConfigs = new HashMap<>();

    public void addConfig(String name, ComponentConfigurableInfo info) {
        if (name != null && info != null) {
            mConfigs.put(name, info);
        }
    }

    public void addConfigs(Map<String, ComponentConfigurableInfo> configs) {
        if (configs != null) {
            for (Map.Entry<String, ComponentConfigurableInfo> entry : configs.entrySet()) {
                addConfig(entry.getKey(), entry.getValue());
            }
        }
    }

    public void bindConfigs(Bundle params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ComponentConfigurableInfo> entry : mConfigs.entrySet()) {
            params.putSerializable(KEY_PREFIX + entry.getKey(), entry.getValue());
        }
    }

    public static ComponentConfigurableInfo getConfig(Bundle params, String id) {
        if (params == null || id == null) {
            return null;
        }
        Object info = params.getSerializable(KEY_PREFIX + id);
        return info instanceof ComponentConfigurableInfo ? (ComponentConfigurableInfo) info : null;
    }
}
