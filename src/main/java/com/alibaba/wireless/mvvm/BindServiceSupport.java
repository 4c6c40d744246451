/*
 * Implements BindService by passing each bind overload straight to the BindSupport singleton.
 * Before that, it calls MvvmBridge.ensureInit so that the MVVM application and image service are
 * set before any layout is bound. The lifecycle callbacks init, lazyInit, resume, stop and destory
 * have empty bodies, so no setup happens through them.
 */
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;

public class BindServiceSupport implements BindService {

	@Override
	public View bind(Activity activity, int layoutId, IViewModel viewModel) {
		// This must come before the bind call. After its first run, ensureInit returns at once, so
		// repeating it on every bind costs only a synchronized flag check.
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(activity, layoutId, viewModel);
	}

	@Override
	public View bind(Fragment fragment, int layoutId, IViewModel viewModel) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(fragment, layoutId, viewModel);
	}

	@Override
	public View bind(BindContext bindContext, int layoutId, IViewModel viewModel) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(bindContext, layoutId, viewModel);
	}

	@Override
	public View bind(BindContext bindContext, int layoutId, IViewModel viewModel, boolean override) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(bindContext, layoutId, viewModel, override);
	}

	@Override
	public void init(Context context, ServiceConfig config) {

	}

	@Override
	public void lazyInit() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destory() {

	}
}
