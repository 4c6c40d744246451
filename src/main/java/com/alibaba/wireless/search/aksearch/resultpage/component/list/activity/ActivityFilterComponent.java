/*
 * Renders one activity filter chip and, on tap, toggles the activity filter for the current search
 * tab through FilterManager. createView inflates the layout, keeps its TextView and registers this
 * component as the click listener. bindData needs that TextView, so createView must run first.
 * Both the selected look and the tap's outcome read the filter state held by FilterManager rather
 * than a local flag, so the chip follows whatever the current tab's filter model says.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.util.ColorUtil;

import java.util.HashMap;

/**
 * 活动筛选.
 */

public class ActivityFilterComponent extends RocUIComponent<ActivityPOJO> implements View.OnClickListener {

    /**
     * Filled in by createView; bindData dereferences it without a null check.
     */
    private TextView textView;

    public ActivityFilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ActivityPOJO> getTransferClass() {
        return ActivityPOJO.class;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v8_search_activity_filter_component, null);
        textView = (TextView) rootView.findViewById(R.id.v8_search_activity_filter_tv);

        textView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void bindData(Object newData) {
        super.bindData(newData);

        if (mData != null && mData.data != null) {
            ActivityPOJO.ActivityData activityData = mData.data;
            // Selection comes from the shared filter model of the current tab, so a filter changed
            // elsewhere shows up on the next bind.
            boolean selected = activityData.isSelected(mHost.getContext());
            textView.setText(activityData.name);
            textView.setSelected(selected);
            // The colour string comes from ActivityData.getTextColor, so it switches together with
            // the selected state set just above.
            textView.setTextColor(ColorUtil.parseColor(activityData.getTextColor(selected)));
        }
    }

    @Override
    public void onClick(View view) {
        if (mData != null && mData.data != null) {
            // 已选中时清空过滤条件，未选中时设置过滤条件
            FilterManager.getInstance().updateSearchParam(FilterManager.getInstance().getTabCode(), new HashMap<String, String>(2){
                {
                    // The state is read when the map is built, before updateSearchParam runs. Both
                    // keys always get the same value, either the item's filter value or an empty
                    // string.
                    put("sale", mData.data.isSelected(mHost.getContext()) ? "" : mData.data.filter);
                    put("activityType", mData.data.isSelected(mHost.getContext()) ? ""  : mData.data.filter);
                }
            });
        }
    }
}
