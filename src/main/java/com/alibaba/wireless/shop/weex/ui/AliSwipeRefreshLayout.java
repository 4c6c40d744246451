package com.alibaba.wireless.shop.weex.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh layout of the shop's Weex pages; its header reports the pull's state changes.
 */
public class AliSwipeRefreshLayout extends FrameLayout {

    public AliSwipeRefreshLayout(Context context) {
        super(context);
    }

    public interface OnPullRefreshListener {
        void onRefreshStateChanged(AliRefreshHeader.RefreshState oldState, AliRefreshHeader.RefreshState newState);
    }
}
