/*
 * Reports the current user as the string "seller" or "buyer" according to MyAliTools.isSeller,
 * ignoring params.
 */
package com.alibaba.wireless.workbench.bundle.action.impl;

import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.bundle.action.IAction;

import java.util.Map;

public class ReadStatusAction implements IAction {

    @Override
    public Object requestData(Map<String, Object> params) {
        return MyAliTools.isSeller()?"seller":"buyer";
    }
}
