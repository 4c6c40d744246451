package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;

/**
 * The grid layout of a page's component list (which may sit inside another scrolling list): a
 * layout pass that meets the component list changed under it is dropped instead of crashing.
 */
public class NestedGridLayoutManager extends MvvmGridLayoutManager {
    private boolean isChildRecyclerView;
    private NestedRecyclerView recyclerView;

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount, RecyclerView.VERTICAL, false);
    }

    public void setRecyclerView(NestedRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setChildRecyclerView(boolean childRecyclerView) {
        isChildRecyclerView = childRecyclerView;
    }

    /**
     * As NestedLinearLayoutManager: a parent list scrolls only where its nested child lets it.
     */
    @Override
    public boolean canScrollVertically() {
        boolean flag = super.canScrollVertically();
        if (!isChildRecyclerView && recyclerView != null) {
            boolean topCheck = !recyclerView.isScrollDown && recyclerView.isLastItemReachTop();
            boolean isReachBottom = recyclerView.isReachBottom();
            boolean bottomCheck = recyclerView.isScrollDown && (!isReachBottom || recyclerView.isLastItemReachBottom());
            flag = flag && (topCheck || bottomCheck);
        }
        return flag;
    }
}
