package com.alibaba.wireless.widget;

import android.content.Context;

/**
 * The app's linear layout manager for its recycler views: a vertical list by default, or the given
 * orientation.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
