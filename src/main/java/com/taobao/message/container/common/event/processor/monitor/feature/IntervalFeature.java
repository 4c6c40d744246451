package com.taobao.message.container.common.event.processor.monitor.feature;

import com.taobao.message.container.common.event.processor.monitor.MonitorExtHelper;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Predicate;

/**
 * Keeps at most one point of an event within its interval: a point of the same name that comes
 * sooner after the last kept one is dropped.
 */
public class IntervalFeature implements Predicate<TracePackage> {
    private final Map<String, Long> lastTimes = new HashMap<>();

    @Override
    public boolean test(TracePackage tracePackage) {
        Object interval = tracePackage.getExt() == null ? null : tracePackage.getExt().get(MonitorExtHelper.INTERVAL);
        long ms = interval instanceof Number ? ((Number) interval).longValue() : 0L;
        String name = tracePackage.getPoint().getN();
        long now = System.currentTimeMillis();
        synchronized (lastTimes) {
            Long last = lastTimes.get(name);
            if (ms > 0 && last != null && now - last < ms) {
                return false;
            }
            lastTimes.put(name, now);
        }
        return true;
    }
}
