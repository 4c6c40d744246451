/*
 * Maps an action name to an IAction: five fixed names each create a fresh reader or writer, and
 * any other name, null included, yields null. Every non-null result reaches the caller wrapped in
 * SafeAction. As a result, anything thrown inside requestData is printed, and outside debug builds
 * the call returns null instead.
 */
package com.alibaba.wireless.workbench.bundle.action;

import com.alibaba.wireless.workbench.bundle.action.impl.ReadFirstScreenAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadRoleAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadStatusAction;
import com.alibaba.wireless.workbench.bundle.action.impl.ReadWorkmanifestUnreadAction;
import com.alibaba.wireless.workbench.bundle.action.impl.SafeAction;
import com.alibaba.wireless.workbench.bundle.action.impl.WriteFirstScreenAction;

public class ActionFactory {

    public static IAction build(String action) {
        IAction iAction = null;
        if ("readStatus".equals(action)) {
            iAction = new ReadStatusAction();
        } else if ("readFirstScreen".equals(action)) {
            iAction = new ReadFirstScreenAction();
        } else if ("writeFirstScreen".equals(action)) {
            iAction = new WriteFirstScreenAction();
        } else if ("readRole".equals(action)) {
            iAction = new ReadRoleAction();
        }else if("workManifestUnread".equals(action)){
            iAction = new ReadWorkmanifestUnreadAction();
        }
        // A null result passes straight through, and an existing SafeAction is not wrapped again,
        // so wrappers never nest.
        if (iAction == null || iAction instanceof SafeAction) {
            return iAction;
        } else {
            return new SafeAction(iAction);
        }
    }
}
