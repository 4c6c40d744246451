/*
 * Combines the no-data, no-network and loading layouts as three full-size children of one vertical
 * layout, each built with the same attrs and starting GONE. A show call first hides all three
 * children, then asks the chosen child to show itself, which also makes that child visible. The
 * visibility check skips the call when that child is already visible. Hide calls go to the child,
 * and only hideNoNetView also sets it GONE; retry listeners and titles pass straight to the
 * matching child.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * This stacks the three state layouts as full-size children, and at most one of them is shown by
 * the show* methods. Every constructor builds them; the one-argument constructor passes no
 * attrs.
 */
public class NoNetNoDataLoadData extends CommonErrorLinearLayout implements LoadDataView,
        NoDataView, NoNetView {

    NoDataLinearLayout noData = null;
    NoNetLinearLayout noNet = null;
    LoadDataLinearLayout loadData = null;

    public NoNetNoDataLoadData(Context context) {
        this(context, null);

    }

    public NoNetNoDataLoadData(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(0xfff5f5f5);
        // 没数据
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each child gets this view's XML attributes, and children are added in the order no-data,
        // no-network, loading.
        noData = new NoDataLinearLayout(context, attrs);
        noData.setVisibility(View.GONE);
        addView(noData, params);

        // 没网络
        noNet = new NoNetLinearLayout(context, attrs);
        noNet.setVisibility(View.GONE);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(noNet, params1);

        // 还在载入
        loadData = new LoadDataLinearLayout(context, attrs);
        loadData.setVisibility(View.GONE);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(loadData, params2);
    }

    public NoNetNoDataLoadData(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    public void showNoNetView() {
        // Example: while loading is showing, noNet is GONE, so all three children are hidden and
        // noNet then shows itself; a second call while noNet is visible does nothing.
        if (noNet.getVisibility() != View.VISIBLE) {
            hideAllView();

            noNet.showNoNetView();
        }

    }

    @Override
    public void hideNoNetView() {
        // Hiding re-shows the child's inner views and hides the child itself, so the next
        // showNoNetView finds it GONE. The other siblings stay GONE.
        noNet.hideNoNetView();
        noNet.setVisibility(View.GONE);

    }

    @Override
    public void showLoadingView() {
        if (loadData.getVisibility() != View.VISIBLE) {
            hideAllView();
            loadData.showLoadingView();
        }

    }

    @Override
    public void hideLoadingView() {
        // Unlike hideNoNetView, this leaves loadData's own visibility as it was; only its inner
        // panel is hidden and its other children shown.
        loadData.hideLoadingView();

    }

    @Override
    public void showNodataView() {
        if (noData.getVisibility() != View.VISIBLE) {
            hideAllView();
            noData.showNodataView();
        }
    }

    @Override
    public void hideNodataView() {
        noData.hideNodataView();

    }

    @Override
    public void setNoDataRetryBtnTitle(String txt) {
        noData.setNoDataRetryBtnTitle(txt);

    }

    @Override
    public void setOnNoDataRetryBtnClick(OnClickListener listener) {
        // Sets the child's listener directly, the same effect as the child's
        // setOnNoDataRetryBtnClick.
        noData.setOnBtnClickListener(listener);

    }

    @Override
    public void setOnNoNetRetryBtnClick(OnClickListener listener) {
        noNet.setOnBtnClickListener(listener);

    }

    @Override
    public void setNoNetRetryBtnTitle(String txt) {
        noNet.setNoNetRetryBtnTitle(txt);
    }


}
