/*
 * Adapts RefreshBaseView's callbacks to a V10HeaderLayout supplied through setHeaderLayout. Each
 * state, pull and label callback is forwarded only when a header is set; until then every callback
 * does nothing.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class V10RefreshView extends RefreshBaseView {
    /**
     * Null until setHeaderLayout is called, which is why every override checks it first.
     */
    private V10HeaderLayout headerLayout;

    public V10RefreshView(Context context) {
        this(context, null);
    }

    public V10RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

    }

    @Override
    public void reset() {
        if (headerLayout != null){
            headerLayout.reset();
        }
    }

    @Override
    public void pullToRefresh() {
        if (headerLayout != null){
            headerLayout.pullToRefresh();
        }
    }

    @Override
    public void releaseToRefresh() {
        if (headerLayout != null){
            headerLayout.releaseToRefresh();
        }
    }

    @Override
    public void refreshing() {
        if (headerLayout != null){
            headerLayout.refreshing();
        }
    }

    @Override
    public void pulling(int distance) {
        // The raw pull distance is passed on, and the header turns it into capped animation
        // progress.
        if (headerLayout != null){
            headerLayout.pulling(distance);
        }
    }

    @Override
    public void setPullLabel(String pullLabel) {
        if (headerLayout != null){
            headerLayout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        if (headerLayout != null){
            headerLayout.setReleaseLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        if (headerLayout != null){
            headerLayout.setReleaseLabel(releaseLabel);
        }
    }

    /**
     * Can be called at any time; passing null turns forwarding off again.
     */
    public void setHeaderLayout(V10HeaderLayout headerLayout) {
        this.headerLayout = headerLayout;
    }
}
