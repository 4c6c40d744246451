package com.alibaba.wireless.widget.loadinglayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The app's full-page loading view: a spinner over the page, refreshing while it shows.
 */
public class Loading1688Layout extends FrameLayout implements ILoadingLayout {

    private final ProgressBar progressBar;

    public Loading1688Layout(Context context) {
        this(context, null);
    }

    public Loading1688Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Loading1688Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setAcitivty(Activity activity) {
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void showTitle(boolean show) {
    }

    @Override
    public void setLoadingBackground(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public boolean isRefreshing() {
        return getVisibility() == VISIBLE;
    }
}
