package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A LinearLayout that takes the layout a subclass names as its own children when it is built.
 */
public abstract class LinearLayoutMergeView extends LinearLayout {

    public LinearLayoutMergeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutMergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(onCreateView(), this, true);
    }

    /** The layout whose views become this view's children. */
    protected abstract int onCreateView();
}
