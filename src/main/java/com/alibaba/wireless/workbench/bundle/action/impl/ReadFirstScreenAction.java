/*
 * Returns the stored first-screen value as a string, so 2 becomes "2", but only for a logged-in
 * user; otherwise it returns null.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadFirstScreenAction implements IAction {

    @Override
    public Object requestData(Map<String, Object> params) {
        if (!AppUtils.hasLogin(AppUtil.getApplication())) {
            return null;
        }
        return "" + WorkbenchSettings.getFirstScreen();
    }
}
