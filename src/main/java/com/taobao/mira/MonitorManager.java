package com.taobao.mira;

import com.taobao.mira.core.processor.Processor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watches the engine's processors while the engine runs. */
public class MonitorManager {

    private static final MonitorManager INSTANCE = new MonitorManager();

    private final List<Processor> mProcessors = new CopyOnWriteArrayList<>();
    private volatile boolean mStarted;

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void addProcessor(Processor processor) {
        mProcessors.add(processor);
    }

    public void start() {
        mStarted = true;
    }

    public void destroy() {
        mStarted = false;
        mProcessors.clear();
    }
}
