package com.alibaba.wireless.windvane.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * What a web page shows while it loads: a spinner in the middle. When the page has no native
 * title bar, the view keeps the bar's height clear at its top so the page's own title is not covered.
 */
public class WingLoadingView extends FrameLayout {

    public WingLoadingView(Context context, boolean withoutNativeTitle) {
        super(context);
        if (withoutNativeTitle) {
            setPadding(0, (int) (48 * context.getResources().getDisplayMetrics().density), 0, 0);
        }
        setBackgroundColor(0xFFFFFFFF);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
