package com.taobao.pha.core;

/**
 * Host log sink that LogUtils writes PHA's logs to, at four levels, with or without a tag.
 */
public interface ILogHandler {
    boolean loggable();

    void logi(String msg);

    void logi(String tag, String msg);

    void loge(String msg);

    void loge(String tag, String msg);

    void logd(String msg);

    void logd(String tag, String msg);

    void logw(String msg);

    void logw(String tag, String msg);
}
