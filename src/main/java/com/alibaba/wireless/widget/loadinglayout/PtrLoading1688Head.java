package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pull-to-refresh header: one line of text that follows the pull state.
 */
public class PtrLoading1688Head extends RefreshBaseView {
    private final TextView mLabel;
    private String mPullLabel = "下拉刷新";
    private String mReleaseLabel = "松开刷新";
    private String mRefreshingLabel = "正在刷新";

    public PtrLoading1688Head(Context context) {
        this(context, null);
    }

    public PtrLoading1688Head(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mLabel.setPadding(0, padding, 0, padding);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /** How far the header must be pulled before a release refreshes. */
    public int getEnableScrollHeight() {
        int height = getMeasuredHeight();
        return height > 0 ? height : (int) (56 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void reset() {
        mLabel.setText(mPullLabel);
    }

    @Override
    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    @Override
    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    @Override
    public void pulling(int distance) {
        mLabel.setText(distance >= getEnableScrollHeight() ? mReleaseLabel : mPullLabel);
    }

    @Override
    public void setPullLabel(String pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
