/*
 * Turns bubbling events into trace points and pushes them through a reactive pipeline, then lets
 * the parent processor handle each event. The constructor builds the pipeline once over mPipe: it
 * records the last point, runs the interval filter and the delay feature, optionally writes
 * locally, and optionally applies a caller transformer. intercept reads the per-tag config to mark
 * events as start, end, page-view or ignored. It then builds a TracePoint with
 * MonitorExtHelper.event2Point, stamps it with the current trace id, page-view id and previous
 * point name, and emits it into mPipe.
 */
package com.taobao.message.container.common.event.processor;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventConstants;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.processor.monitor.MonitorConfigHelper;
import com.taobao.message.container.common.event.processor.monitor.MonitorExtHelper;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.container.common.event.processor.monitor.feature.DelayFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.IntervalFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.LocalWriteFeature;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MonitorProcessor extends EventProcessor {

    /**
     * Every TracePackage built in intercept enters the pipeline through this pipe.
     */
    private Pipe<TracePackage> mPipe = new Pipe<>();

    /**
     * Set from the last event whose ext carries TRACE_ID, such as one marked as start, and stamped
     * on every later point until another such event arrives.
     */
    private String mTraceId;
    private String mCurrentPvId;
    /**
     * Written inside the pipeline for each package, before the interval filter, and read in
     * intercept to fill the previous-point name of the next point.
     */
    private TracePoint mLastPoint;

    private String mTraceTag;
    private OpenContext mOpenContext;
    private MonitorConfigHelper.MonitorConfig mConfig;

    public MonitorProcessor(final OpenContext openContext,
                            final String traceTag) {
        this(openContext, traceTag, null);
    }

    public MonitorProcessor(final OpenContext openContext,
                            final String traceTag,
                            ObservableTransformer<TracePackage, TracePackage> observableTransformer) {
        mTraceTag = traceTag;
        mOpenContext = openContext;
        // May be null, in which case every non-frame event is traced with no markers and no local
        // writing.
        mConfig = MonitorConfigHelper.getMonitorConfig(mTraceTag);

        Observable<TracePackage> observable = mPipe.getObservable()
                .subscribeOn(Schedulers.computation())
                .doOnNext(new Consumer<TracePackage>() {
                    @Override
                    public void accept(TracePackage tracePackage) throws Exception {
                        // Runs before the filter, so a package dropped by the interval feature
                        // still becomes the previous point.
                        mLastPoint = tracePackage.getPoint();
                    }
                })
                .filter(new IntervalFeature())  //间隔处理
                .flatMap(new DelayFeature());   //延迟处理

        // Local writing is added only when the config names a write type, and it sits after the
        // delay step and before the caller transformer.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.writeType)) {
            final LocalWriteFeature writeFeature = new LocalWriteFeature(mConfig.writeType, mConfig.writeValue);
            observable = observable.doOnNext(writeFeature); //写本地
        }
        if (observableTransformer != null) {
            observable = observable.compose(observableTransformer);
        }
        // The subscriber does nothing per item, since the work happens in the operators above; an
        // error ends this subscription and is only logged.
        observable.subscribe(new Consumer<TracePackage>() {
            @Override
            public void accept(TracePackage monitorEntity) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e("MonitorProcessor", throwable.toString());
            }
        });
    }

    @Override
    public boolean intercept(final BubbleEvent<?> input) {
        // Everything below, including the markers set from config, works on the value returned
        // here, and that value rather than input is what reaches super.intercept.
        BubbleEvent<?> event = MDCUtil.simpleCopyBubbleEvent(input);//参数浅拷贝
        // Frame events skip tracing entirely.
        if (EventConstants.isFrameEvent(event)) {
            return super.intercept(event);
        }

        // In whitelist mode only events named in points are traced. Without points, no event is
        // traced.
        if (mConfig != null
                && mConfig.whitelist
                && (mConfig.points == null || !mConfig.points.keySet().contains(event.name))) {
            return super.intercept(event);
        }

        // Stays null unless the event has a point config with an ext map.
        Map<String, String> efs = null;
        if (mConfig != null
                && mConfig.points != null
                && mConfig.points.containsKey(event.name)) {    //特殊配置的生效
            MonitorConfigHelper.TracePointConfig config = mConfig.points.get(event.name);//拿到配置
            if (config != null) {
                if (config.start) {
                    MonitorExtHelper.asStart(event);
                }
                if (config.end) {
                    MonitorExtHelper.asEnd(event);
                }
                if (config.pvStart) {
                    MonitorExtHelper.asPvStart(event);
                }
                if (config.pvEnd) {
                    MonitorExtHelper.asPvEnd(event);
                }
                if (config.ignore) {
                    MonitorExtHelper.asIgnore(event);
                }
                // Zero means unset: an interval or delay of 0 puts no INTERVAL or DELAY key into
                // ext.
                if (config.interval != 0) {
                    MonitorExtHelper.setInterval(event, config.interval);
                }
                if (config.delay != 0) {
                    MonitorExtHelper.setDelay(event, config.delay);
                }

                if (config.ext != null) {
                    efs = config.ext;
                }
                if (!CollectionUtil.isEmpty(config.env)) {
                    MonitorExtHelper.withEnvParams(event, config.env);
                }
                if (!CollectionUtil.isEmpty(config.ss)) {
                    MonitorExtHelper.withSnapshots(event, config.ss);
                }
            }
        }

        // Null when the event was marked ignore above or openContext is null, and the event is
        // still passed on at the end. A non-null point also means event.ext is non-null, because
        // event2Point's validity check creates a missing map.
        TracePoint tracePoint = MonitorExtHelper.event2Point(event, mOpenContext);
        //组装
        if (tracePoint != null) {
            // Example: an event configured with start gets a fresh id from asStart, it is stored
            // here, and a later unconfigured event reuses the stored id.
            if (event.ext.containsKey(MonitorExtHelper.TRACE_ID)) {
                mTraceId = (String) event.ext.get(MonitorExtHelper.TRACE_ID);
            }
            if (event.ext.containsKey(MonitorExtHelper.PV_ID)) {
                mCurrentPvId = (String) event.ext.get(MonitorExtHelper.PV_ID);
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                tracePoint.setId(mTraceId); //TraceId
            }
            if (!TextUtils.isEmpty(mTraceTag)) {
                tracePoint.setTag(mTraceTag);
            }
            if (!TextUtils.isEmpty(mCurrentPvId)) {
                tracePoint.setPvId(mCurrentPvId);
            }
            if (mLastPoint != null) {
                tracePoint.setLn(mLastPoint.getN());  //上一个Point
            }

            if(efs!=null){
                tracePoint.setExt(efs);
            }

            // INTERVAL and DELAY hold null when they were not set above; this map travels with the
            // point through the pipeline.
            Map<String, Object> ext = new HashMap<>();
            ext.put(MonitorExtHelper.INTERVAL, event.ext.get(MonitorExtHelper.INTERVAL));
            ext.put(MonitorExtHelper.DELAY, event.ext.get(MonitorExtHelper.DELAY));
            ext.put(MonitorExtHelper.TRACE_TAG, mTraceTag);
            ext.put(MonitorExtHelper.TRACE_ID, mTraceId);

            mPipe.onNext(TracePackage.obtain(tracePoint, ext));
        }
        return super.intercept(event);
    }

}
