package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull-to-refresh list: the list drives it through the pull states
 * (pullToRefresh while pulled, releaseToRefresh past the threshold, refreshing, reset).
 */
public abstract class RefreshBaseView extends FrameLayout {

    public RefreshBaseView(Context context) {
        super(context);
    }

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the view must be pulled before a release refreshes: its measured height. */
    public int getEnableScrollHeight() {
        return getMeasuredHeight();
    }

    public abstract void reset();

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void pulling(int distance);

    public abstract void setPullLabel(String pullLabel);

    public abstract void setRefreshingLabel(String refreshingLabel);

    public abstract void setReleaseLabel(String releaseLabel);

    /** A second line under the label; a view without one ignores it. */
    public void setSubHeaderText(CharSequence label) {
    }
}
