// Stand-in for the APM SDK's procedure (com.taobao.monitor.procedure): keeps its stages and events
// and tells its lifecycle when it begins and ends; nothing is sent.
package com.taobao.monitor.procedure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcedureImpl implements IProcedure {

    /** told when a procedure begins and ends */
    public interface IProcedureLifeCycle {
        void begin(ProcedureImpl procedure);

        void end(ProcedureImpl procedure);
    }

    private final String topic;
    private final IProcedure parent;
    private final boolean independent;
    private final boolean parentNeedStats;
    private final Map<String, Long> stages = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private IProcedureLifeCycle lifeCycle;
    private boolean alive;

    public ProcedureImpl(String topic, IProcedure parent, boolean independent, boolean parentNeedStats) {
        this.topic = topic;
        this.parent = parent;
        this.independent = independent;
        this.parentNeedStats = parentNeedStats;
    }

    public void setLifeCycle(IProcedureLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public String topic() {
        return topic;
    }

    @Override
    public IProcedure begin() {
        alive = true;
        if (lifeCycle != null) {
            lifeCycle.begin(this);
        }
        return this;
    }

    @Override
    public IProcedure end(boolean isSuccess) {
        if (alive) {
            alive = false;
            if (lifeCycle != null) {
                lifeCycle.end(this);
            }
        }
        return this;
    }

    @Override
    public synchronized IProcedure stage(String stageName, long timestamp) {
        stages.put(stageName, timestamp);
        return this;
    }

    @Override
    public synchronized IProcedure event(String name, Map<String, Object> payload) {
        events.add(name);
        return this;
    }
}
