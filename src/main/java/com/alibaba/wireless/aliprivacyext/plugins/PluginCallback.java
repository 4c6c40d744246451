/*
 * Receives a result map, split into success and error paths, which each bridge adapter turns into
 * its page's reply.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import java.util.Map;

/**
 * 插件调用的回调入口
 */
public interface PluginCallback {
    void onSuccess(Map<String, Object> params);
    void onError(Map<String, Object> params);
}
