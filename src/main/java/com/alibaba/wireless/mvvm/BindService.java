package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * Inflates a layout and binds its views to a view model.
 */
public interface BindService extends Service {
    View bind(Activity activity, int layoutId, IViewModel viewModel);

    View bind(Fragment fragment, int layoutId, IViewModel viewModel);

    View bind(BindContext bindContext, int layoutId, IViewModel viewModel);

    View bind(BindContext bindContext, int layoutId, IViewModel viewModel, boolean override);

    void resume();

    void stop();
}
