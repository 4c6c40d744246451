/*
 * Switches the footer of a TRecyclerView between a no-more-data footer and an empty-state view as
 * RefreshEvent types arrive. NO_MORE_DATA shows the footer, EMPTY shows the empty view, and RESET
 * removes both. Each view is inflated once and reused.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

public class FooterManager {

    private Context mContext;
    private TRecyclerView mRecyclerView;
    @LayoutRes
    private int emptyLayoutId;
    @LayoutRes
    private int footerLayoutId;

    protected View mEmptyView;
    protected View mFooterView;

    public FooterManager(Context mContext, TRecyclerView mRecyclerView, @LayoutRes int footerLayoutId, @LayoutRes int emptyLayoutId) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.footerLayoutId = footerLayoutId;
        this.emptyLayoutId = emptyLayoutId;
    }

    public void handleEvent(RefreshEvent event) {
        // Other event types leave the footers unchanged.
        if (event.type == RefreshEvent.NO_MORE_DATA) {
            removeView(mEmptyView);
            addFooterView();
        } else if (event.type == RefreshEvent.RESET) {
            removeView(mFooterView);
            removeView(mEmptyView);
        } else if (event.type == RefreshEvent.EMPTY) {
            removeView(mFooterView);
            addEmptyView();
        }
    }

    protected void addEmptyView() {
        // On later calls the existing view is removed before being added again, so it is never
        // attached twice.
        if (mEmptyView == null && mContext != null) {
            mEmptyView = View.inflate(mContext, emptyLayoutId, null);
        } else {
            removeView(mEmptyView);
        }
        mRecyclerView.addFooterView(mEmptyView);
    }

    protected void addFooterView() {
        if (mFooterView == null && mContext != null) {
            mFooterView = View.inflate(mContext, footerLayoutId, null);
        } else {
            removeView(mFooterView);
        }
        mRecyclerView.addFooterView(mFooterView);
    }

    private void removeView(View view) {
        // Null means the view was never inflated, so there is nothing to remove.
        if (view == null) {
            return;
        }
        mRecyclerView.removeFooterView(view);
    }

}
