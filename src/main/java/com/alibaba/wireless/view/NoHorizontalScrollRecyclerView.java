/*
 * Horizontal RecyclerView that always reports it can scroll horizontally when its layout manager
 * is horizontal.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NoHorizontalScrollRecyclerView extends RecyclerView {
    public NoHorizontalScrollRecyclerView(Context context) {
        super(context);
    }

    public NoHorizontalScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoHorizontalScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {

        // Returns true for both directions and at either end, so callers asking about horizontal
        // scroll always get true; other layouts use RecyclerView's answer.
        if (getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return true;
        }
        return super.canScrollHorizontally(direction);
    }
}
