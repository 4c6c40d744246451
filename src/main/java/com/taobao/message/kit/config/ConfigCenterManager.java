// The message kit's config center: no config server is reached here, so every config answers
// the default its caller passes.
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
