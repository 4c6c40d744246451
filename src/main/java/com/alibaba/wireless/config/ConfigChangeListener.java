package com.alibaba.wireless.config;

import com.alibaba.wireless.config.model.ConfigData;

/**
 * Told the new config of the data id it listens to.
 */
public interface ConfigChangeListener {
    void onConfigChange(ConfigData config);
}
