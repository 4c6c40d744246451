package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The image strip of a pick card; the card sets its layout manager, the sync binds its items.
 */
public class PickImgRecyclerView extends RecyclerView {
    public PickImgRecyclerView(Context context) {
        super(context);
    }

    public PickImgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
