package com.taobao.stable.probe.monitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The view errors noted under each trace id. */
public class MonitorViewErrorCache {

    private static final MonitorViewErrorCache INSTANCE = new MonitorViewErrorCache();

    private final Map<String, List<ViewErrorInfo>> errors = new ConcurrentHashMap<>();

    public static MonitorViewErrorCache getInstatnce() {
        return INSTANCE;
    }

    public List<ViewErrorInfo> getError(String traceId) {
        return traceId == null ? null : errors.get(traceId);
    }
}
