/*
 * Returns the role held in WorkbenchSettings as is, ignoring params and without checking login
 * state.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadRoleAction implements IAction {

    @Override
    public Object requestData(Map<String,Object> params) {
        return WorkbenchSettings.getRole();
    }
}
