/*
 * Stores the "index" parameter as the new first screen and always returns null; without params or
 * that key it does nothing.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class WriteFirstScreenAction implements IAction {

    @Override
    public Object requestData(Map<String, Object> params) {
        if (params != null && params.containsKey("index")) {
            // Concatenating with "" accepts both a number and a numeric string; a non-numeric
            // value throws NumberFormatException.
            WorkbenchSettings.setFirstScreen(Integer.parseInt("" + params.get("index")));
        }
        return null;
    }
}
