package com.alibaba.wireless.mvvm.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager for bound lists: a layout pass that meets a list changed under it
 * (bound data changes arrive as they happen) is dropped instead of crashing.
 */
public class MvvmLinearLayoutManager extends LinearLayoutManager {
    public MvvmLinearLayoutManager(Context context) {
        super(context);
    }

    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
