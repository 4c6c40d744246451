/*
 * Host-supplied environment values; currently a single integer device level.
 */
package com.taobao.mira.core.adapter.env;

/**
 * App环境相关参数
 */
public interface IAppEnv {

    int getDeviceLevel();
}
