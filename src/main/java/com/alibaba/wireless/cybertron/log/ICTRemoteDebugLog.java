package com.alibaba.wireless.cybertron.log;

import java.util.Map;

/**
 * Where CTRemoteLog sends module logs.
 */
public interface ICTRemoteDebugLog {
    void logi(String subModule, String tag, String msg);

    void loge(String subModule, String tag, String msg);

    void logi(String subModule, String tag, String msg, Map<String, String> args);

    void loge(String subModule, String tag, String msg, Map<String, String> args);
}
