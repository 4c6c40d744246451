package com.taobao.message.container.common.event.processor.monitor;

import java.util.Map;

/**
 * A trace point on its way through the monitor, with its handling values (interval, delay, trace
 * tag and id).
 */
public class TracePackage {
    private final TracePoint point;
    private final Map<String, Object> ext;

    private TracePackage(TracePoint point, Map<String, Object> ext) {
        this.point = point;
        this.ext = ext;
    }

    public static TracePackage obtain(TracePoint point, Map<String, Object> ext) {
        return new TracePackage(point, ext);
    }

    public TracePoint getPoint() {
        return point;
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
