package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay that holds one common view at a time (loading, no data, no network...), taken by
 * type from CommonViewManager. Showing a type replaces the one shown; the loading style set here
 * goes to every common view that has styles.
 */
public class CommonAssembleView extends FrameLayout {

    private BaseCommonView mShownView;
    private String mShownType = "";
    private int mLoadingStyle;

    public CommonAssembleView(Context context) {
        super(context);
    }

    public CommonAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws if no common view is registered for the type.
     */
    public BaseCommonView show(String commonViewType) {
        View view = CommonViewManager.get(commonViewType);
        if (view == null) {
            throw new IllegalStateException("do not find CommonView type is:" + commonViewType);
        }
        dismiss();
        if (mLoadingStyle != 0 && view instanceof IViewStyle) {
            ((IViewStyle) view).setViewStyle(mLoadingStyle);
        }
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BaseCommonView commonView = (BaseCommonView) view;
        commonView.showView();
        mShownView = commonView;
        mShownType = commonViewType;
        setVisibility(VISIBLE);
        return commonView;
    }

    /** Dismisses only when the given type is the one shown. */
    public void dismiss(String commonViewType) {
        if (mShownType.equals(commonViewType)) {
            dismiss();
        }
    }

    public void dismiss() {
        if (mShownView != null) {
            removeView((View) mShownView);
            mShownView.dismissView();
            mShownView = null;
            mShownType = "";
        }
    }

    public void setLoadingStyle(int style) {
        mLoadingStyle = style;
        if (mShownView instanceof IViewStyle) {
            ((IViewStyle) mShownView).setViewStyle(style);
        }
    }
}
