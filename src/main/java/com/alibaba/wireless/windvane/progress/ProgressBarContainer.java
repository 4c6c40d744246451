package com.alibaba.wireless.windvane.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The thin loading bar across the top of a web view: shows while the page loads and goes away at 100.
 */
public class ProgressBarContainer extends FrameLayout {
    private final ProgressBar mBar;

    public ProgressBarContainer(Context context, ViewGroup webView) {
        super(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        addView(mBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        setVisibility(View.GONE);
        webView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setProgress(int progress) {
        mBar.setProgress(progress);
        setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
