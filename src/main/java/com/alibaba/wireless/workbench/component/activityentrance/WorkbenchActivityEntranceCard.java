/*
 * Shows an activity entrance card whose background image comes from the component's style rather
 * than its data: bindData copies the style's bgImageUrl into the current content before the
 * superclass binds.
 */
package com.alibaba.wireless.workbench.component.activityentrance;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

/**
 * 活动入口
 */
public class WorkbenchActivityEntranceCard extends BaseMVVMComponent<ActivityEntrancePOJO> {

    public WorkbenchActivityEntranceCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_activity_entrance_layout;
    }

    @Override
    public void bindData(Object object) {
        // Writes into the data already held in mData, not into the object argument; with no data
        // or content yet, the copy is skipped.
        if (mData != null&&mData.getContent()!=null){
            mData.getContent().setBgImageUrl(getBgImageUrl());
        }
        super.bindData(object);
    }

    @Override
    public Class<ActivityEntrancePOJO> getTransferClass() {
        return ActivityEntrancePOJO.class;
    }

    private String getBgImageUrl() {
        // Stays an empty string when there is no component or style, so the content never receives
        // null from here.
        String url = "";
        if (mRocComponent != null && mRocComponent.getStyle() != null) {
            url = getStyle("bgImageUrl");
        }
        return url;
    }
}
