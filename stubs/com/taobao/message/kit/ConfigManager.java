// Stand-in for the message SDK's provider hub (com.taobao.message.kit.ConfigManager): the host
// hands its providers in here. No config provider is set in this app, so components use their
// defaults.
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;

public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    private ConfigurableInfoProvider mConfigurableInfoProvider;

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return mConfigurableInfoProvider;
    }
}
