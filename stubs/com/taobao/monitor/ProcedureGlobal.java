// Stand-in for the APM SDK's globals (com.taobao.monitor): the procedure manager.
package com.taobao.monitor;

import com.taobao.monitor.procedure.IProcedure;

public class ProcedureGlobal {

    public static final ProcedureManager PROCEDURE_MANAGER = new ProcedureManager();

    /** keeps the procedure that runs now; none does until one is set */
    public static class ProcedureManager {
        private volatile IProcedure current = IProcedure.DEFAULT;

        public IProcedure getCurrentProcedure() {
            return current;
        }
    }
}
