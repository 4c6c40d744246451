/*
 * Contract for registering listeners on page visibility and destroy events.
 */
package com.alibaba.wireless.video.lifecycle;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
