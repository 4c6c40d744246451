/*
 * Loading indicator whose content is an ILoadingLayout made by LoadingViewCreator rather than an
 * inflated layout. Most calls forward to that layout. Hiding goes through the layout's hide
 * instead of changing this container's visibility, and showView makes the container visible before
 * calling show. The ICommonView show and dismiss-by-tag methods do nothing.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;

/**
 * loading view 
 */

public class AlibabaLoadingView extends AlibabaInflateView implements IAlibabaLoadingView, ICommonView,IViewStyle {

	private ILoadingLayout mLoading1688Layout;

	public AlibabaLoadingView(Context context) {
		super(context);
	}

	public AlibabaLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		// -1 makes the base class call createContentView instead of inflating a layout.
		return -1;
	}

	@Override
	protected View createContentView() {
		// The null check means the creator runs only once. showTitle calls this again only to make
		// sure the layout exists.
		if(mLoading1688Layout == null){
			mLoading1688Layout = LoadingViewCreator.createView(getContext());
		}
		return (View)mLoading1688Layout;
	}

	@Override
	public void dismissView() {
		super.dismissView();
		mLoading1688Layout.hide();
	}

	@Override
	public void setProgress(int progress) {
		mLoading1688Layout.setProgress(progress);
	}
	
	@Override
	public void showTitle(boolean showTitle) {
		createContentView();
		mLoading1688Layout.showTitle(showTitle);
	}
	
	@Override
	public void setActivity(Activity context) {
		mLoading1688Layout.setAcitivty(context);
	}


	@Override
	public void showView() {
		super.showView();
		setVisibility(View.VISIBLE);
		mLoading1688Layout.show();
	}
	
	@Override
	public void setVisibility(int visibility){
		// GONE and INVISIBLE are intercepted: the container keeps its visibility and only the
		// inner layout is hidden through dismissView.
		if(visibility == View.GONE || visibility == View.INVISIBLE){
			dismissView();
		}else{
			super.setVisibility(visibility);
		}
	}

	@Override
	public void dismiss() {
		mLoading1688Layout.hide();
	}

	@Override
	public BaseCommonView show(String tag) {
		return null;
	}

	@Override
	public void dismiss(String tag) {
		//noop

	}

	@Override
	public void setViewStyle(int style) {
		// Style 1 sets a light grey background and style 2 a transparent one. Other values leave
		// the background unchanged.
		if (style == 1) {
			mLoading1688Layout.setLoadingBackground(Color.parseColor("#f5f5f5"));
		} else if (style == 2) {
			mLoading1688Layout.setLoadingBackground(Color.TRANSPARENT);
		}
	}
}
