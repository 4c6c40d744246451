/*
 * Callbacks for a page becoming visible, leaving view, and being destroyed.
 */
package com.alibaba.wireless.video.lifecycle;

public interface LifecycleListener {
    void onPageEnter();

    void onPageLeave();

    void onDestroy();
}
