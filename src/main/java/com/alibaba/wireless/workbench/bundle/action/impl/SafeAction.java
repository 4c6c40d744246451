/*
 * Wraps another IAction so that anything thrown by its requestData is printed and, when not in
 * debug mode, replaced by a null result.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class SafeAction implements IAction{

    private IAction action;

    public SafeAction(IAction action) {
        this.action = action;
    }

    @Override
    public Object requestData(Map<String, Object> params) {
        try {
            return action.requestData(params);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            // In debug mode the original throwable is rethrown, so the failure reaches the caller
            // instead of becoming null.
            if (Global.isDebug()){
                throw throwable;
            }
            return null;
        }
    }
}
