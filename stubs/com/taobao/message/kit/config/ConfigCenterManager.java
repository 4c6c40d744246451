// Stand-in for the message SDK's config center (com.taobao.message.kit.config.ConfigCenterManager).
// No config server can be had, so every config answers its default.
package com.taobao.message.kit.config;

public class ConfigCenterManager {

    public static String getConfig(String group, String key, String defaultValue) {
        return defaultValue;
    }

    public static String getBusinessConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getDataConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getContainerConfig(String key, String defaultValue) {
        return defaultValue;
    }
}
