package com.alibaba.wireless.workbench.component.invitation;

import android.content.Context;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;

/**
 * My-page card of the invitations received (key myAli_receivedInvitation_newInterface). Its title bar (title, tag, link) binds from the
 * component's header data.
 */
public class WorkbenchCommonInvitationCard extends ABaseDaerwenComponent {

    public WorkbenchCommonInvitationCard(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_common_card_layout, null);
    }
}
