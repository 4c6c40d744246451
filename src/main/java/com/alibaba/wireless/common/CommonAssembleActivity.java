package com.alibaba.wireless.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.view.CommonAssembleView;

/**
 * Base activity that stacks the shared loading overlay over the page content.
 */
public class CommonAssembleActivity extends AlibabaBaseLibActivity {
    private CommonAssembleView mCommonAssembleView;

    /**
     * Puts contentView in a new FrameLayout with the overlay over it; the overlay starts visible,
     * callers hide it with dismissCommon once content is ready.
     */
    protected View createCommonContentView(View contentView) {
        FrameLayout parentLayout = new FrameLayout(contentView.getContext());
        parentLayout.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCommonAssembleView = new CommonAssembleView(contentView.getContext());
        parentLayout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return parentLayout;
    }

    protected void showLoading() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.VISIBLE);
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void dismissCommon() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }
}
