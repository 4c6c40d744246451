// Stand-in for the APM SDK's procedure factory (com.taobao.monitor.procedure): makes a procedure that
// keeps what it is given.
package com.taobao.monitor.procedure;

public class ProcedureFactory {

    public IProcedure createProcedure(String pageName, ProcedureConfig config) {
        IProcedure parent = config == null ? null : config.getParent();
        return new ProcedureProxy(new ProcedureImpl(pageName, parent,
                config == null || config.isIndependent(), config != null && config.isParentNeedStats()));
    }
}
