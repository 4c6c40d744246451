package com.alibaba.wireless.config;

/**
 * Asked to check the remote (orange) config again.
 */
public interface OrangeChangeFaiedCallback {
    void onOrangeConfigChange();
}
