package com.alibaba.wireless.config;

import com.alibaba.wireless.core.Service;

/**
 * The config center: tells each listener when the config under its data id changes.
 */
public interface ConfigService extends Service {

    void stop();

    void resume();

    void registConfigChangeListener(String dataId, ConfigChangeListener listener);
}
