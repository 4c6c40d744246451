/*
 * A group for the same demo experiment that is not a backup, so `Valve.get` returns it only
 * through a bucket or derived-id match.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.AbstractGroupV2;

public class DemoExperimentGroup extends AbstractGroupV2 implements IDemoGroup {

    public DemoExperimentGroup() {
        super("AB_", "2553", "group", "experiment");
    }

    @Override
    public void prefetch() {
        // demo，行为逻辑
    }

    @Override
    protected boolean isBackup() {
        return false;
    }
}
