/*
 * Base for the state overlay layouts. A subclass keeps its inflated panel in the protected view
 * field and can hide or show every direct child in one pass. Clicks on panel buttons arrive at
 * onClick and go to the single listener set by setOnBtnClickListener.
 */
package com.alibaba.wireless.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 	 带错误处理的基类布局,主要是处理子布局
 */
public class CommonErrorLinearLayout extends LinearLayout implements View.OnClickListener {

    protected LinearLayout view = null;
    protected OnClickListener listener = null;

    public CommonErrorLinearLayout(Context context) {
        super(context);
    }

    public CommonErrorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @SuppressLint("NewApi")
    public CommonErrorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Acts on direct children only, including the panel in view, so a caller that wants the panel
     * shown must make it visible after this.
     */
    public void hideAllView() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            this.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void showAllView() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            this.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are dropped.
        if (listener != null) {
            this.listener.onClick(view);
        }
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
