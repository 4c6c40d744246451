/*
 * Fans out page enter, leave and destroy calls to every registered listener. It also records
 * whether the page is visible or destroyed.
 */
package com.alibaba.wireless.video.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityFragmentLifecycle implements Lifecycle {
    /**
     * Backed by a WeakHashMap, so a listener referenced only here can be garbage-collected and
     * silently drop out; adding the same listener twice keeps one entry.
     */
    private final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isPageVisible;
    private boolean isDestroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    void onPageEnter() {
        isPageVisible = true;
        // Iterating a snapshot lets a listener add listeners during dispatch without a
        // ConcurrentModificationException on the live set.
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPageEnter();
        }
    }

    void onPageLeave() {
        isPageVisible = false;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPageLeave();
        }
    }

    void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }
}
