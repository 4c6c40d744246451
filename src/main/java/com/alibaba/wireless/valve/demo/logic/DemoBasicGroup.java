/*
 * A group for the demo experiment whose `isBackup` returns true, so `Valve.put` also stores it
 * under "backup" as the fallback.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.AbstractGroupV2;

public class DemoBasicGroup extends AbstractGroupV2 implements IDemoGroup {

    public DemoBasicGroup() {
        super("AB_", "2553", "group", "basic");
    }

    @Override
    public void prefetch() {
        // demo，行为逻辑
    }

    @Override
    protected boolean isBackup() {
        return true;
    }
}
