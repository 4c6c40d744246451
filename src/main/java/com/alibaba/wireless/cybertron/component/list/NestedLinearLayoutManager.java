/*
 * Linear layout manager for the nested list that lets an outer list scroll vertically only when
 * the inner list in its last item is at an edge that matches the finger's direction. The linked
 * NestedRecyclerView and the child flag come from setters. Until a view is set, or when the flag
 * marks a child, the base answer is returned unchanged. Exceptions from layout and from vertical
 * scrolling are caught and sent as custom tracking events rather than thrown.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

public class NestedLinearLayoutManager extends MvvmLinearLayoutManager {
    /**
     * When true, this manager belongs to an inner list and canScrollVertically applies no gating.
     */
    private boolean isChildRecyclerView; //如果是子RecyclerView
    private NestedRecyclerView recyclerView;

    public NestedLinearLayoutManager(Context context) {
        super(context);
    }

    public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NestedLinearLayoutManager(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecyclerView(NestedRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setChildRecyclerView(boolean childRecyclerView) {
        isChildRecyclerView = childRecyclerView;
    }

    @Override
    public boolean canScrollVertically() {
        boolean flag = super.canScrollVertically();
        if (!isChildRecyclerView && recyclerView != null) {
            NestedRecyclerView child = recyclerView;

            //下面根据rv滑动的方向，判断是否已经显示到顶部或底部
            boolean isReachTop = child.isLastItemReachTop();
            // isScrollDown is false while the finger moves down the screen. The outer list may
            // scroll toward its top only once the inner list in its last item is at its own top.
            boolean topCheck = (!child.isScrollDown && isReachTop) ? true : false;
            boolean isReachBottom = child.isReachBottom();
            boolean isChildReachBottom = child.isLastItemReachBottom();
            // For upward finger moves, the outer list may scroll while it is not yet at its
            // bottom, or when both it and the inner list are at their bottoms. Example: outer at
            // bottom, inner not at bottom gives false, so the gesture stays with the inner list.
            boolean bottomCheck = (child.isScrollDown && (!isReachBottom || (isReachBottom && isChildReachBottom))) ? true : false;
            // Either check passing is enough, but only if the base manager allows vertical
            // scrolling at all.
            flag = flag && ((topCheck) || (bottomCheck));
        }
        return flag;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception exception) {
            Map<String, String> map = new HashMap<>();
            map.put("msg", exception.toString());
            // The exception is reported with its toString text under this event name and is not
            // rethrown.
            DataTrack.getInstance().customEvent("", "NestedLinearLayoutManagerOnLayoutChildrenException", map);
        }

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception exception) {
            Map<String, String> map = new HashMap<>();
            map.put("msg", exception.getMessage());
            DataTrack.getInstance().customEvent("", "LinearManagerScrollVerticallyException", map);
        }
        // Zero is returned when scrolling threw, meaning no distance was consumed.
        return 0;
    }

}
