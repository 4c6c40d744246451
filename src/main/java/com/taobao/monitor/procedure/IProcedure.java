// Stand-in for the APM SDK's procedure (com.taobao.monitor.procedure): a timed piece of work with its
// stages and events.
package com.taobao.monitor.procedure;

import java.util.Map;

public interface IProcedure {

    /** the parent that means "the current procedure" */
    IProcedure DEFAULT = new ProcedureImpl("default", null, true, false);

    String topic();

    IProcedure begin();

    IProcedure end(boolean isSuccess);

    IProcedure stage(String stageName, long timestamp);

    IProcedure event(String name, Map<String, Object> payload);
}
