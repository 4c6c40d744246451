package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A chat page widget that lays itself out from one layout, looked up with findViewById.
 */
public class WWBaseView extends FrameLayout {

    public WWBaseView(Context context) {
        super(context);
    }

    public WWBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setContentView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
