// Stand-in for the APM SDK's procedure proxy (com.taobao.monitor.procedure): hands each call on to
// the procedure it wraps.
package com.taobao.monitor.procedure;

import java.util.Map;

public class ProcedureProxy implements IProcedure {

    private final IProcedure base;

    public ProcedureProxy(IProcedure base) {
        this.base = base;
    }

    @Override
    public String topic() {
        return base.topic();
    }

    @Override
    public IProcedure begin() {
        base.begin();
        return this;
    }

    @Override
    public IProcedure end(boolean isSuccess) {
        base.end(isSuccess);
        return this;
    }

    @Override
    public IProcedure stage(String stageName, long timestamp) {
        base.stage(stageName, timestamp);
        return this;
    }

    @Override
    public IProcedure event(String name, Map<String, Object> payload) {
        base.event(name, payload);
        return this;
    }
}
