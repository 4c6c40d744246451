package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * Hooks a view so that what the user enters is written back to the field at xpath.
 */
public interface ISyncToModel {
    void bind(View view, String xpath, IViewModel iViewModel);
}
