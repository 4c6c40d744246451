// Stand-in for the message SDK's remote config reader (com.taobao.message.kit.ConfigurableInfoManager):
// asks the config provider the host handed to ConfigManager; with none (as here) every key answers
// its default.
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;

public class ConfigurableInfoManager {
    private static final ConfigurableInfoManager sInstance = new ConfigurableInfoManager();

    public static ConfigurableInfoManager getInstance() {
        return sInstance;
    }

    public String getConfig(String group, String key, String defaultValue) {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
        return provider == null ? defaultValue : provider.getConfig(group, key, defaultValue);
    }

    public boolean getConfig(String group, String key, boolean defaultValue) {
        String value = getConfig(group, key, (String) null);
        return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public int getConfig(String group, String key, int defaultValue) {
        String value = getConfig(group, key, (String) null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Whether this run falls in the sampled share: the configured count out of base (none configured: never). */
    public boolean isSamplingRate(String group, String key, long base) {
        int rate = getConfig(group, key, 0);
        return rate > 0 && base > 0 && (long) (Math.random() * base) < rate;
    }
}
