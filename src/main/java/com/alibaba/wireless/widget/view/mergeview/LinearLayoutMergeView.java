package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A LinearLayout that merges the layout named by onCreateView() into itself when it is made.
 */
public abstract class LinearLayoutMergeView extends LinearLayout {

    public LinearLayoutMergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LinearLayoutMergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        int layoutId = onCreateView();
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
    }

    protected abstract int onCreateView();
}
