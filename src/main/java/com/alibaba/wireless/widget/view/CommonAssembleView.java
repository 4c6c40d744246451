package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay that shows one common view (loading, no data, no network...) over an area's content;
 * the loading style chosen applies to the loading view it shows.
 */
public class CommonAssembleView extends AlibabaCommonView {
    private int mLoadingStyle = -1;

    public CommonAssembleView(Context context) {
        super(context);
    }

    public CommonAssembleView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    public void setLoadingStyle(int style) {
        mLoadingStyle = style;
        applyStyle();
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        BaseCommonView view = super.show(commonViewType);
        applyStyle();
        return view;
    }

    private void applyStyle() {
        if (mLoadingStyle < 0 || mCommonViewRef == null) {
            return;
        }
        View current = mCommonViewRef.get();
        if (current instanceof IViewStyle) {
            ((IViewStyle) current).setViewStyle(mLoadingStyle);
        }
    }

    /**
     * Takes away the common view shown last.
     */
    @Override
    public void dismiss() {
        dismiss(mCommonViewType);
    }
}
