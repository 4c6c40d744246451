package com.alibaba.wireless.roc.mvvm.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The waterfall layout of a native grid page: a layout pass that meets the component list
 * changed under it is dropped instead of crashing.
 */
public class RocStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public RocStaggeredGridLayoutManager(int spanCount, int orientation) {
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
