/*
 * Keyless group that reads parameters for a component and module; its id is always empty and it is
 * never a backup.
 */
package com.alibaba.wireless.valve;

public class ParamGroup extends AbstractGroupV2 implements IGroup {

    public ParamGroup(String component, String module) {
        super(component, module, "", "");
    }

    @Override
    protected final boolean isBackup() {
        return false;
    }

    @Override
    public String getGroupId() {
        return "";
    }
}
