/*
 * Base fragment that wraps a subclass's content view in a FrameLayout and lays a
 * CommonAssembleView overlay on top of it. The overlay then switches between loading, empty and
 * no-network states. Content must first go through createCommonContentView, because the show and
 * dismiss methods do nothing while the overlay field is still null. The retry buttons on the empty
 * and no-network states call reload, which subclasses override. dismissCommon hides the overlay so
 * the content beneath it shows again.
 */
package com.alibaba.wireless.v5.personal.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

/**
 * Fragment加载错误
 */
public class CommonAssembleViewFragment extends Fragment {

    /**
     * Overlay built anew on each createCommonContentView call; it is null until the first such
     * call.
     */
    private CommonAssembleView mCommonAssembleView;

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Returns the first direct child of parent that is an AlibabaTitleBarView, or null if parent
     * is null or has no such child; nested descendants are not searched.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        for (int index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) parent.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * contentView must be a ViewGroup, since it is cast to one to look for a title bar. If it has
     * no parent, it is made to fill the new frame, and the frame takes over its original layout
     * params. If it already has a parent, it is not added, so the returned frame holds only the
     * overlay.
     */
    protected View createCommonContentView(View contentView) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        ViewGroup parentView = createParentLayout(contentView.getContext());
        if (contentView.getParent() == null) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                parentView.setLayoutParams(params);
            }
            parentView.addView(contentView);
        }
        mCommonAssembleView = new CommonAssembleView(contentView.getContext());
        AlibabaTitleBarView title = isContactTitle((ViewGroup) contentView);
        if (title != null) {
            FrameLayout.LayoutParams paramsTemp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Keeps the title bar uncovered: a bar measured at 48 px leaves a 48 px strip above
            // the overlay.
            paramsTemp.topMargin = title.getMeasureHeight();
            parentView.addView(mCommonAssembleView, paramsTemp);
        } else {
            parentView.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return parentView;
    }

    protected void showLoading() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    /**
     * This has no null check, unlike the show methods, so it must be called after
     * createCommonContentView.
     */
    public void setLoadingStyle(int colorId) {
        mCommonAssembleView.setLoadingStyle(colorId);
    }

    /**
     * Shows the empty state, but its button navigates to the home page through Nav instead of
     * calling reload; the result of show is cast to AlibabaNoDataView so the button text can be
     * set.
     */
    protected void showPurchaseNoData() {
        if (mCommonAssembleView != null) {
            AlibabaNoDataView noDataView = (AlibabaNoDataView) mCommonAssembleView.show(CommonViewContexts.NO_DATA);
            noDataView.setBtnText("去首页逛逛");
            noDataView.handler("进货单空空如也", new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm?tag_skip=tag_skip_home"));
                }
            });
        }
    }

    protected void showNoData() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }

    protected void showNoNet() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }

    /**
     * 重新加载数据
     */
    protected void reload() {
    }

    /**
     * Only hides the overlay; it stays in the frame.
     */
    protected void dismissCommon() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }
}
