package com.alibaba.wireless.weex.bundle.performance;

/**
 * Hands each stage of a page's load to the performance processors added to it.
 */
public interface IPerformanceDispatcher {

    void onStagesEvent(String name, String stage, long timeStamp, Object... obj);

    void onDestory();

    void addProcessor(IPerformanceProcessor processor);
}
