/*
 * Base search activity that wraps a page's content view in a FrameLayout and lays a
 * CommonAssembleView over it for the loading, no-data and no-network states. A subclass passes its
 * root view through createCommonContentView and then calls showLoading, showNoData, showNoNet or
 * dismissCommon. Until that call the overlay field is null, so those methods do nothing. Retry
 * taps on the no-data and no-network views call reload, which is empty here, so a subclass
 * override does the actual reload. onStart also starts WebView cookie syncing.
 */
package com.alibaba.wireless.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class SearchV5BaseActivity extends V5BaseLibActivity {
	private CommonAssembleView mCommonAssembleView;
	protected Activity mActivity;
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        getWindow().setBackgroundDrawableResource(R.color.transparent);//强制设置不一样
        // The inflater is cloned against this activity, so views inflated through it use the
        // activity's context and theme.
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
    }

	private FrameLayout createParentLayout(Context context) {
		return new FrameLayout(context);
	}

	/**
	 * Only direct children of parent are checked, not deeper descendants. It returns the first
	 * AlibabaTitleBarView found, or null when parent is null or holds none.
	 */
	private AlibabaTitleBarView isContactTitle(ViewGroup parent) {
		if (parent == null) {
			return null;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof AlibabaTitleBarView) {
				return (AlibabaTitleBarView) parent.getChildAt(i);
			}
		}
		return null;
	}
	/**
	 * The result is the new FrameLayout, not the view passed in, so callers must use the returned
	 * view as their content. The passed view must be a ViewGroup because of the cast below.
	 */
	protected View createCommonContentView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		FrameLayout parent = createParentLayout(view.getContext());
		// The view moves into the wrapper only when it has no parent yet: it is stretched to fill
		// the wrapper, and its former layout params, if any, go to the wrapper. A view that
		// already has a parent stays where it is, and the wrapper then holds only the overlay.
		if (view.getParent() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (layoutParams != null) {
				parent.setLayoutParams(layoutParams);
			}
			parent.addView(view);
		}
		mCommonAssembleView = new CommonAssembleView(view.getContext());
		AlibabaTitleBarView titleView = isContactTitle((ViewGroup) view);//查看是否包含titleView
		// The overlay is added after the view, so it draws on top. When a title bar is found, the
		// top margin of the title's height pushes the overlay below the bar, which keeps the title
		// visible over loading or error states.
		if (titleView != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.topMargin = titleView.getMeasureHeight();//加Margin，留出标题栏高度
			parent.addView(mCommonAssembleView, params);
		} else {
			parent.addView(mCommonAssembleView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mCommonAssembleView.setVisibility(View.VISIBLE);

		return parent;
	}
	protected void showLoading() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
		}
	}

	/**
	 * Unlike the show methods this has no null check, so it must come after
	 * createCommonContentView.
	 */
	public void setLoadingStyle(int styleType) {
		this.mCommonAssembleView.setLoadingStyle(styleType);
	}

	protected void showNoData() {

		if (mCommonAssembleView != null)
			mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(
					new AlibabaNoView.OnNoViewCallBack() {
						@Override
						public void tryAgainHandler() {
							SearchV5BaseActivity.this.reload();
						}
					});
	}

	protected void showNoNet() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.show(CommonViewContexts.NO_NET)
					.handler(
							new AlibabaNoView.OnNoViewCallBack() {
								@Override
								public void tryAgainHandler() {
									SearchV5BaseActivity.this.reload();
								}
							});
		}
	}

	protected void reload() {
	}

	/**
	 * GONE hides the overlay and frees its space, uncovering the wrapped content.
	 */
	protected void dismissCommon() {
		if (mCommonAssembleView != null) {
			mCommonAssembleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cookie syncing is skipped entirely when isOSSuooprt returns false.
		if (!isOSSuooprt()) {
			return;
		}
		try {
			CookieManager.getInstance();

			// createInstance must run before CookieSyncManager.getInstance, which otherwise
			// throws. Any exception here is printed and ignored, so onStart still completes.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().startSync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
