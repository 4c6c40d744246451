package com.taobao.android.behavix.task;

import java.util.Map;

/** A task BehaviX runs on a user action: its kind, its config and the action's input. */
public class BehaviXTask implements Runnable {

    protected final BehaviXTaskType type;
    protected final Map<String, Object> config;
    protected final BehaviXTaskCallback callback;
    protected Map<String, Object> inputData;

    public BehaviXTask(BehaviXTaskType type, Map<String, Object> config, BehaviXTaskCallback callback) {
        this.type = type;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
