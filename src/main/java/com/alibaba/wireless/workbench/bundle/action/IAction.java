package com.alibaba.wireless.workbench.bundle.action;

import java.util.Map;

/**
 * One named action of IWorkbench.requestData: answers the params with a value, or null.
 */
public interface IAction {
    Object requestData(Map<String, Object> params);
}
