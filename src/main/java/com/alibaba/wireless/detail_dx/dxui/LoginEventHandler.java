/*
 * Shows the login prompt for a Dinamic event when the user is not logged in; after the base
 * handler runs, a logged-in user sees no effect.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class LoginEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String event, Object sender, Object userContext, Object builder) {
        super.handleEvent(view, event, sender, userContext, builder);
        if (!AliMemberHelper.getService().isLogin()) {
            AliMemberHelper.getService().login(true);
        }
    }
}
