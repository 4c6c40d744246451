package com.alibaba.wireless.workbench.component.industry;

import android.content.Context;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;

/**
 * My-page card comparing the shop with its industry (key myAli_IndustryDataComparison). Its title bar (title, tag, link) binds from the
 * component's header data.
 */
public class WorkbenchIndustryCompareCard extends ABaseDaerwenComponent {

    public WorkbenchIndustryCompareCard(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_common_card_layout, null);
    }
}
