package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

/**
 * Callbacks of the quick filter chips: a checkbox chip was toggled, or an expanding chip opened.
 */
public interface QuickFilterClickListener {
    void onCheck(int position, Filter filter, PropertyValue propertyValue);

    void onExpand(int position, Filter filter);
}
