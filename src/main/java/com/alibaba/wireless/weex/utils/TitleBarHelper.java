package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list's title component fixed over the list: the title view moves to the top of the
 * stick container, and its height is the header offset other stick components keep below.
 */
public class TitleBarHelper extends RecyclerView.OnScrollListener implements CrossHelper.HeaderOffsetListener {
    private final Context mContext;
    private View mTitleView;

    public TitleBarHelper(Context context) {
        this.mContext = context;
    }

    public void buildStickComponent(ViewGroup stickContainer, View titleView) {
        if (stickContainer == null || titleView == null || titleView == mTitleView) {
            return;
        }
        if (titleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        stickContainer.addView(titleView, 0);
        mTitleView = titleView;
    }

    @Override
    public int getHeaderOffset() {
        return mTitleView == null ? 0 : mTitleView.getHeight();
    }
}
