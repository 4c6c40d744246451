/*
 * Spacing for grid lists. Column 0 gets mSpace on its left, column 1 gets it on its right, and
 * every item gets mBottom below. Any other layout manager, or none, gets the default offsets. The
 * column is the adapter position modulo the span count, so with 2 spans position 4 gets left space
 * and position 5 right space. With 3 or more spans the remaining columns get no horizontal space.
 */
package com.alibaba.wireless.winport.uikit.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * grid 分割线
 * left, top, right, bottom
 */
public class WNSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Horizontal space in pixels applied to the first two columns.
     */
    private int mSpace;
    /**
     * Bottom space in pixels applied to every grid item.
     */
    private int mBottom;

    public WNSpaceItemDecoration(int space, int bottom) {
        mSpace = space;
        mBottom = bottom;
    }

    private final int INDEX_ONE = 1;
    private final int INDEX_ZERO = 0;


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (null == layoutManager) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();

            // First column gets a left margin, second column a right margin
            if (parent.getChildAdapterPosition(view) % spanCount == INDEX_ZERO) {
                outRect.left = mSpace;
            } else if (parent.getChildAdapterPosition(view) % spanCount == INDEX_ONE) {
                outRect.right = mSpace;
            }

            // Top is zero, so vertical gaps come only from each item's bottom offset.
            outRect.top = 0;
            outRect.bottom = mBottom;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
    }
}
