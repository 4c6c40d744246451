/*
 * Loading view built from an inflated layout that holds a spinner and a progress bar, both found
 * once after inflation. Setting progress makes the progress bar visible and updates it. showView
 * and dismissView show and hide this whole container. The title and activity calls are accepted
 * but do nothing.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.mro.R;

/**
 * 系统loading和进度条结合版
 */

public class AlibabaSysLoadingView extends AlibabaInflateView  implements IAlibabaLoadingView{

	private ProgressBar mJuhua;
	private ProgressBar mProgress;

	public AlibabaSysLoadingView(Context context) {
		super(context);
	}

	public AlibabaSysLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaSysLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.sys_loading;
	}
	
	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		mJuhua = ((ProgressBar)(this.findViewById(R.id.progressBar)));
		mProgress = ((ProgressBar)(this.findViewById(R.id.progress)));
	}

	@Override
	public void dismissView() {
		super.dismissView();
		setVisibility(View.GONE);
	}

	@Override
	public void setProgress(int progress) {
		// The bar becomes visible on the first progress update and is not hidden again by this
		// class.
		mProgress.setVisibility(View.VISIBLE);
		mProgress.setProgress(progress);
	}

	@Override
	public void setActivity(Activity context) {
	}
	
	@Override
	public void showView() {
		super.showView();
		setVisibility(View.VISIBLE);
	}

	@Override
	public void showTitle(boolean showTitle) {
	}
}
