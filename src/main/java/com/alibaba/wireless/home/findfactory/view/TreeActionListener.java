package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

/**
 * Callbacks of the two-level (tree) filter popup; columnIndex is the column the value was picked
 * in.
 */
public interface TreeActionListener {
    void onSelected(int columnIndex, PropertyGroup group, PropertyTreeValue valueTree, PropertyValue value);

    void onDismiss();
}
