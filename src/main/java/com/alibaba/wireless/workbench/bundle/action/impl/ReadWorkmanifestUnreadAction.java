/*
 * Returns the static lastUnread value from WorkmanifestUtils as a string, so a value of 3 comes
 * back as "3"; params are ignored.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.workbench.bundle.action.IAction;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;

import java.util.Map;

public class ReadWorkmanifestUnreadAction implements IAction {
    @Override
    public Object requestData(Map<String, Object> params) {
        return "" + WorkmanifestUtils.lastUnread;
    }
}
