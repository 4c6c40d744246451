package com.alibaba.wireless.windvane.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.windvane.core.AliWvConstant;

/**
 * What a web page shows while it loads: a spinner in the middle, and, for a page without the
 * native title bar, a title bar of its own at the top so the loading page still has a title.
 */
public class WingLoadingView extends LinearLayout {
    private final TextView mTitle;

    public WingLoadingView(Context context, boolean showTitle) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        mTitle = new TextView(context);
        mTitle.setText(AliWvConstant.DEFAULT_TITLE);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(17);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER);
        body.addView(new ProgressBar(context));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setShowTitle(showTitle);
    }

    public void setShowTitle(boolean showTitle) {
        mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }
}
