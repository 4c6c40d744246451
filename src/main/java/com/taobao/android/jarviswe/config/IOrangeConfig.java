package com.taobao.android.jarviswe.config;

/**
 * The remote config the engine deploys from: the scenes' config and the named resources.
 */
public interface IOrangeConfig {

    String getSceneConfig();

    String getResourceByName(String name);
}
