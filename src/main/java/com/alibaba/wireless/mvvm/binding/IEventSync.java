package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * Hooks a view so that a user action posts the named event on the bound view model's bus.
 */
public interface IEventSync {
    void bindEvent(View view, String event, BindContext bindContext);
}
