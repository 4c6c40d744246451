/*
 * Wraps StaggeredGridLayoutManager for a nested list. An outer list's vertical scrolling depends
 * on the position state reported by its NestedRecyclerView, while an inner list (marked with
 * setChildRecyclerView(true)) scrolls as the base class allows. Before layouts that run simple
 * animations, it calls RecyclerView's private markItemDecorInsetsDirty through reflection on the
 * attached view, so setRecyclerView must be called first. Layout, item-added, scroll and
 * scroll-state calls are wrapped so exceptions do not propagate, and the scroll paths report them
 * to DataTrack.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.ut.DataTrack;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NestedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private  NestedRecyclerView recyclerView;
    private boolean isChildRecyclerView;
    /**
     * Resolved lazily in onLayoutChildren; reflectError stops repeated lookups once the method is
     * not found.
     */
    private Method markItemDecorInsetsDirty = null;
    private boolean reflectError = false;

    public NestedStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setRecyclerView(NestedRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setChildRecyclerView(boolean isChildRecyclerView) {
        this.isChildRecyclerView = isChildRecyclerView;
    }

    @Override
    public boolean canScrollVertically() {
        boolean canScroll = super.canScrollVertically();

        if (!isChildRecyclerView && null != recyclerView) {
            // Upward means isScrollDown is false, and it is allowed only once the last item has
            // reached the top. Downward is allowed until the bottom is reached, and after that
            // only if the last item has reached the bottom. For example, bottom reached but last
            // item not at bottom blocks downward scrolling.
            boolean upEnable = !recyclerView.isScrollDown && recyclerView.isLastItemReachTop();
            boolean isBottomReach = recyclerView.isReachBottom();
            boolean downEnable = recyclerView.isScrollDown && (!isBottomReach || (isBottomReach && recyclerView.isLastItemReachBottom()));
            return canScroll && (upEnable || downEnable);
        } else {
            return canScroll;
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout();
        if (null != markItemDecorInsetsDirty) {
            try {
                markItemDecorInsetsDirty.invoke(recyclerView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any throwable from the reflection or the base layout is swallowed, so the layout pass
        // ends without rethrowing.
        try {
            if (null == markItemDecorInsetsDirty && !reflectError) {
                try {
                    markItemDecorInsetsDirty = RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty");
                    markItemDecorInsetsDirty.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    reflectError = true;
                }
            }

            // Invoked before super.onLayoutChildren so the base layout runs with insets already
            // marked dirty on recyclerView.
            if (null != markItemDecorInsetsDirty && state.willRunSimpleAnimations()) {
                try {
                    markItemDecorInsetsDirty.invoke(recyclerView);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            //ignored
        }
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Throwable e) {
            //ignored
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "StaggerManagerScrollVerticallyException", mapParam);

        }
        // Reached only after an exception: returning 0 tells RecyclerView no distance was
        // consumed.
        return 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        try{
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("msg", e.getMessage());
            DataTrack.getInstance().customEvent("", "StaggerOnScrollStateChangedException", mapParam);

        }
    }
}
