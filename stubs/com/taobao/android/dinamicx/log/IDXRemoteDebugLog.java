// Stand-in for com.taobao.android.dinamicx.log.IDXRemoteDebugLog (DinamicX renderer, not served): the
// app's log sink for the engine.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {
    void logv(String tag, String... args);
    void logd(String tag, String... args);
    void logi(String tag, String... args);
    void logw(String tag, String... args);
    void loge(String tag, String... args);
    void logv(String tag, String msg);
    void logd(String tag, String msg);
    void logi(String tag, String msg);
    void logw(String tag, String msg);
    void loge(String tag, String msg);
    void logv(String subModule, String tag, String msg);
    void logd(String subModule, String tag, String msg);
    void logi(String subModule, String tag, String msg);
    void logw(String subModule, String tag, String msg);
    void loge(String subModule, String tag, String msg);
    void logw(String tag, String msg, Throwable e);
    void loge(String tag, String msg, Throwable e);
}
