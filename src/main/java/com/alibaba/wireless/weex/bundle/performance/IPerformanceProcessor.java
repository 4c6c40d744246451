package com.alibaba.wireless.weex.bundle.performance;

import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXPerformance;

/**
 * Records the stages of a page's load into its performance and APM records.
 */
public interface IPerformanceProcessor {

    void set(AliWXPerformance performance, AliWXInstanceApm apmInstance);

    void onStagesEvent(String pageName, String stage, long time, Object... args);

    void onDestroy();

    AliApmMonitor getAliApmMonitor();

    AliWXInstanceApm getAliWxApmInstance();
}
