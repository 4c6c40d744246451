package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * Writes the value at xpath of the view model onto one attribute of a view; data is what the
 * change carried (a list change, or null when the view is synced whole).
 */
public interface ISyncToView {
    void syncToView(View view, String xpath, IViewModel iViewModel, Object data);
}
