/*
 * Process-wide registry that starts flows and jobs by key. Flows are found by action in flowMap or
 * by name in initFlowMap, jobs by name in initJobMap, which each named InitJob fills from its
 * constructor. execute locks the flow for the action, skips it unless it is UNSTART, and brackets
 * the run with the optional listener's start and finish callbacks.
 */
package com.alibaba.wireless.init;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InitScheduler {
    private static InitScheduler instance = new InitScheduler();
    private static HashMap<String, InitFlow> flowMap = new HashMap<>();
    private static HashMap<String, InitJob> initJobMap = new HashMap<>();
    private static HashMap<String, InitFlow> initFlowMap = new HashMap<>();

    private InitEventListener initEventListener;

    public static InitScheduler getInstance() {
        return instance;
    }

    public void registerInitFlow(String action, InitFlow initFlow) {
        if (!TextUtils.isEmpty(action) && initFlow != null) {
            flowMap.put(action, initFlow);
        }
    }

    public void registerInitFlow(Map<String, InitFlow> flows) {
        if (flows != null) {
            // putAll replaces any flow already mapped to the same action.
            flowMap.putAll(flows);
        }
    }

    public InitStatus getStatus(String action) {
        InitFlow initFlow = flowMap.get(action);
        // NONE means no flow is registered for the action.
        return initFlow != null ? initFlow.getStatus(action) : InitStatus.NONE;
    }

    public void execute(String action) {
        InitFlow initFlow = flowMap.get(action);
        if (initFlow == null) {
            return;
        }

        synchronized (initFlow) {
            // Checked under the flow's lock so concurrent callers run it once; the flow's own
            // synchronized execute takes the same lock again.
            if (initFlow.getStatus(action) != InitStatus.UNSTART) { // has been inited by other thread
                return;
            }

            if (initEventListener != null) {
                initEventListener.onInitStart(action);
            }

            initFlow.execute(action);

            if (initEventListener != null) {
                initEventListener.onInitFinish(action);
            }
        }
    }

    public void setInitEventListener(InitEventListener initEventListener) {
        this.initEventListener = initEventListener;
    }

    public void registerInitJob(InitJob initJob) {
        if (!TextUtils.isEmpty(initJob.name)) {
            // Duplicate non-empty names throw; blank names are not registered and the job can't be
            // looked up by name.
            if (initJobMap.containsKey(initJob.name)) {
                throw new IllegalStateException("initJob can not use same name :" + initJob.name);
            }
            initJobMap.put(initJob.name, initJob);
        }
    }

    public void registerInitFlow(InitFlow initFlow) {
        if (!TextUtils.isEmpty(initFlow.name)) {
            initFlowMap.put(initFlow.name, initFlow);
        }
    }

    public void initJobIfNeeded(String mainSwitcher) {
        InitJob job = initJobMap.get(mainSwitcher);
        if (job != null) {
            // Runs under the fixed action "check_init_action"; start ignores the action for its
            // once-only check, so a job already INITED does nothing.
            job.start("check_init_action");
        }
    }

    public void initFlowIfNeeded(String mainSwitcher) {
        InitFlow flow = initFlowMap.get(mainSwitcher);
        if (flow != null) {
            flow.execute("check_init_action");
        }
    }

    public InitStatus getInitJobStatus(String mainSwitcher) {
        InitStatus status = InitStatus.INITED;
        InitJob job = initJobMap.get(mainSwitcher);
        // An unregistered name reports INITED.
        return job != null ? job.getInitStatus() : status;
    }
}
