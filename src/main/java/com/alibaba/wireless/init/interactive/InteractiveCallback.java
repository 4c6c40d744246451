package com.alibaba.wireless.init.interactive;

/**
 * Told when the launch becomes interactive and when it has completed.
 */
public interface InteractiveCallback {
    void onLaunchInteractive();

    void onLaunchCompleted();

    void onLaunchSKIInteractive();
}
