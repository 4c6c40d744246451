package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

/**
 * Callbacks of the multi-choice filter popup.
 */
public interface MultiActionListener {
    void onSelected(PropertyValue value);

    void onSubmit();

    void onReset();

    void onDismiss();
}
