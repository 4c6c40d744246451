package com.alibaba.wireless.init;

/**
 * Told when InitScheduler starts and finishes an action group.
 */
public interface InitEventListener {
    void onInitStart(String actionGroup);

    void onInitFinish(String actionGroup);
}
