package com.alibaba.wireless.ut.attacher;

import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.core.IDataConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the data attachers by name and gathers, for a tracked event, what each attacher of the
 * target's kind adds, led by the event's configured data paths.
 */
public class DataAttachCenter {

    private static final DataAttachCenter INSTANCE = new DataAttachCenter();

    private final Map<String, IDataAttacher> mAttachers = new LinkedHashMap<>();

    public static DataAttachCenter getInstance() {
        return INSTANCE;
    }

    /** A later attacher under the same name replaces the earlier one. */
    public synchronized void addExtraAttacher(String name, IDataAttacher attacher) {
        mAttachers.put(name, attacher);
    }

    /**
     * The data of the event named eventName on target: each matching attacher's data in the order
     * they were added, a later one's value winning for the same key.
     */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, String> dataFetchForConfig(Object target, String eventName, Map<String, String> properties) {
        Map<String, String> data = new HashMap<>();
        if (target == null) {
            return data;
        }
        IDataConfig config = DataTrackInit.getDataConfig();
        Map<String, String> paths = config == null ? null : config.getArgs(eventName);
        for (IDataAttacher attacher : mAttachers.values()) {
            if (attacher.getTargetClass().isInstance(target)) {
                Map<String, String> attached = attacher.dataAttach(target, properties, paths);
                if (attached != null) {
                    data.putAll(attached);
                }
            }
        }
        return data;
    }
}
