package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear list layout used by the mvvm lists.
 */
public class MvvmLinearLayoutManager extends LinearLayoutManager {
    public MvvmLinearLayoutManager(Context context) {
        super(context);
    }

    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MvvmLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
