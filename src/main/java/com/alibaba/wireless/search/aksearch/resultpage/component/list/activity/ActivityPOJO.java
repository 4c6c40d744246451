/*
 * Holds the data for the activity filter chip: a display name, a filter value, and helpers that
 * derive the selected state from FilterManager and pick a text colour from it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;

public class ActivityPOJO implements ComponentData {
    public ActivityData data;

    public static class ActivityData {
        public String filter;
        public String name;

        /**
         * The result depends only on whether the current tab's activityType is non-empty, not on
         * this item's filter value. The context argument is not read.
         */
        public boolean isSelected(Context context) {
            // 活动类型: 只有当activityType不为空才是选中状态.
            return !TextUtils.isEmpty(FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode()).activityType);
        }

        public String getTextColor(boolean selected){
            // Returns a white hex colour for the selected state and the other fixed hex colour
            // otherwise; the caller parses the string.
            return selected ? "#FFFFFF" : "#FF5900";
        }
    }
}
