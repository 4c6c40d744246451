// Stand-in for the APM SDK's upload of procedures (com.taobao.monitor.network): keeps the topics of
// the procedures that ended; nothing is sent.
package com.taobao.monitor.network;

import com.taobao.monitor.procedure.ProcedureImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcedureLifecycleImpl implements ProcedureImpl.IProcedureLifeCycle {

    private final List<String> ended = new CopyOnWriteArrayList<>();

    @Override
    public void begin(ProcedureImpl procedure) {
    }

    @Override
    public void end(ProcedureImpl procedure) {
        ended.add(procedure.topic());
    }
}
