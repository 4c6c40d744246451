/*
 * Refresh header view that forwards each refresh-state callback from RefreshBaseView to an
 * MroHeaderLayout, so the home page's header shows the pull states. The main tab fragment attaches
 * that layout through setHeaderLayout once the header is inflated; until then, each callback does
 * nothing.
 */
package com.alibaba.mro.homepage.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class MroRefreshView extends RefreshBaseView {


    private MroHeaderLayout headerLayout;

    public MroRefreshView(Context context) {
        this(context, null);
    }

    public MroRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MroRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override public void reset() {
        if (headerLayout != null) {
            headerLayout.reset();
        }
    }

    @Override public void pullToRefresh() {
        if (headerLayout != null) {
            headerLayout.pullToRefresh();
        }
    }

    @Override public void releaseToRefresh() {
        if (headerLayout != null) {
            headerLayout.releaseToRefresh();
        }
    }

    @Override public void refreshing() {
        if (headerLayout != null) {
            headerLayout.refreshing();
        }
    }

    /**
     * The percent is forwarded unchanged, with no clamping here.
     */
    @Override public void pulling(int percent) {
        if (headerLayout != null) {
            headerLayout.pulling(percent);
        }
    }

    @Override public void setPullLabel(String text) {
        if (headerLayout != null) {
            headerLayout.setPullLabel(text);
        }
    }

    @Override public void setRefreshingLabel(String text) {
        if (headerLayout != null) {
            headerLayout.setReleaseLabel(text);
        }
    }

    @Override public void setReleaseLabel(String text) {
        if (headerLayout != null) {
            headerLayout.setReleaseLabel(text);
        }
    }

    /**
     * Can be replaced at any time, and later callbacks use the current layout; passing null stops
     * all forwarding.
     */
    public void setHeaderLayout(MroHeaderLayout layout) {
        headerLayout = layout;
    }

    private void initView() {
    }
}
