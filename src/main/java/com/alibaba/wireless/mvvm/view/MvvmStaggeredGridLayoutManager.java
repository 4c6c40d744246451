package com.alibaba.wireless.mvvm.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A waterfall layout manager for bound lists; see MvvmLinearLayoutManager.
 */
public class MvvmStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public MvvmStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
