package com.taobao.message.container.common.event.processor.monitor.feature;

import com.taobao.message.container.common.event.processor.monitor.MonitorExtHelper;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Hands a point on after its delay (at once when it has none).
 */
public class DelayFeature implements Function<TracePackage, ObservableSource<TracePackage>> {

    @Override
    public ObservableSource<TracePackage> apply(TracePackage tracePackage) {
        Object delay = tracePackage.getExt() == null ? null : tracePackage.getExt().get(MonitorExtHelper.DELAY);
        long ms = delay instanceof Number ? ((Number) delay).longValue() : 0L;
        Observable<TracePackage> point = Observable.just(tracePackage);
        return ms > 0 ? point.delay(ms, TimeUnit.MILLISECONDS) : point;
    }
}
