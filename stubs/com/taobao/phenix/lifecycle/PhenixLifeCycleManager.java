// Stand-in for Phenix's life-cycle registry (com.taobao.phenix.lifecycle): the life-cycles added, told
// of each load that PhenixCreator runs.
package com.taobao.phenix.lifecycle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhenixLifeCycleManager implements IPhenixLifeCycle {

    private static final PhenixLifeCycleManager INSTANCE = new PhenixLifeCycleManager();

    private final List<IPhenixLifeCycle> lifeCycles = new CopyOnWriteArrayList<>();

    public static PhenixLifeCycleManager instance() {
        return INSTANCE;
    }

    public void addLifeCycle(IPhenixLifeCycle lifeCycle) {
        lifeCycles.add(lifeCycle);
    }

    @Override
    public void onRequest(String url, Map<String, Object> extras) {
        for (IPhenixLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onRequest(url, extras);
        }
    }

    @Override
    public void onFinished(String url, Map<String, Object> extras) {
        for (IPhenixLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onFinished(url, extras);
        }
    }

    @Override
    public void onFail(String url, Map<String, Object> extras) {
        for (IPhenixLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onFail(url, extras);
        }
    }
}
