package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import android.text.TextUtils;
import android.view.View;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;

/** Runs a tapped self-help menu item's action for the chat's account. */
public class BcInputMenuHelper {
    private final AbsComponentGroup componentGroup;
    private final RuntimeContext runtimeContext;
    private final View menuView;
    private final IAccount account;
    private final String identifier;

    public BcInputMenuHelper(AbsComponentGroup componentGroup, RuntimeContext runtimeContext, View menuView, IAccount account, String identifier) {
        this.componentGroup = componentGroup;
        this.runtimeContext = runtimeContext;
        this.menuView = menuView;
        this.account = account;
        this.identifier = identifier;
    }

    public void onMenuClick(MPInputMenuItem item) {
        if (item == null || TextUtils.isEmpty(item.action)) {
            return;
        }
        ActionUtils.callSingleAction(runtimeContext.getContext(), item.action, account == null ? identifier : account.getLongNick());
    }
}
