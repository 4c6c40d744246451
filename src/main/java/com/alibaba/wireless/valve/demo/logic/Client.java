/*
 * Demonstrates the logic-group flow: register two groups for the same component and module, then
 * resolve one and run its `prefetch`. Because `DemoBasicGroup` is registered as backup, `get`
 * falls back to it whenever no bucket matches.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.Valve;

public class Client {

    public void clientLogic() {
        Valve.put(new DemoBasicGroup());
        Valve.put(new DemoExperimentGroup());

        IDemoGroup iDemoGroup = Valve.get("AB_", "2553");
        if(iDemoGroup != null) {
            // demo，行为逻辑，如果是预取，在这里调用方法
            iDemoGroup.prefetch();
        }
    }
}
