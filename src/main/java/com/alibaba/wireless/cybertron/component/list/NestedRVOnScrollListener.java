/*
 * Scroll listener that passes fling momentum between an outer NestedRecyclerView and the inner
 * list in its last item. NestedRecyclerView.fling stores each vertical velocity here through
 * setVelocityY. Once the outer list is at its bottom and not at its top, onScrolled hands half of
 * that velocity either down to the inner list or back up to the outer list.
 */
package com.alibaba.wireless.cybertron.component.list;

import androidx.recyclerview.widget.RecyclerView;

public class NestedRVOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Holds the last velocity passed to setVelocityY; this class never resets it.
     */
    private int velocityY = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView instanceof NestedRecyclerView)) {
            return;
        }
        NestedRecyclerView parent = ((NestedRecyclerView) recyclerView).getParentRecyclerView(recyclerView);
        if (parent == null) {
            return;
        }
        flingWhere(parent, recyclerView);
    }

    /**
     * Fling where.
     *
     * @param parent       the parent RecyclerView
     * @param recyclerView the child RecyclerView
     */
    private void flingWhere(NestedRecyclerView parent, RecyclerView recyclerView) {
        // parent不在顶部且已经到达底部时，分配fling
        if (!parent.isReachTop() && parent.isReachBottom()) {
            if (parent == recyclerView) { // 是parent自己
                //fling底部Item所在的RecyclerView
                NestedRecyclerView lastRV = parent.getLastRecyclerView();
                if (lastRV != null) {
                    // The outer list scrolled into its bottom, so half its speed goes on to the
                    // inner list; for example, 4000 px/s becomes a 2000 px/s inner fling.
                    lastRV.fling(0, (int) (velocityY * 0.5));
                }
            } else if (((NestedRecyclerView) recyclerView).isReachTop()) {
                //是子；已经滑到了顶部；刚进来无法确定已经滑到了顶部；只能fling parent
                if (velocityY != 0) {
                    // Clearing isScrollDown first, with the inner list at its top, lets the outer
                    // manager's top check in canScrollVertically pass before the fling starts.
                    parent.isScrollDown = false;
                    parent.fling(0, (int) (velocityY * 0.5));
                }
            }
        }
    }

    public void setVelocityY(int velocityY) {
        this.velocityY = velocityY;
    }
}
