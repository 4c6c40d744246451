package com.alibaba.wireless.msg.push;

/**
 * Run by NotifyClickInitManager when the notification-click activity starts.
 */
public interface NotifyClickActivityInitListener {
    void init();
}
