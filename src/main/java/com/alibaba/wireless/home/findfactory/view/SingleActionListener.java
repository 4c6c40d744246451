package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

/**
 * Callbacks of the single-choice filter popup.
 */
public interface SingleActionListener {
    void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue);

    void onDismiss();
}
