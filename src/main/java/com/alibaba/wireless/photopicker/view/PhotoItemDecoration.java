/*
 * Adds spacing between grid cells: a right gap on every column but the last, and a top gap on
 * every row but the first.
 */
package com.alibaba.wireless.photopicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Photo grid spacing item decoration
 */
public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public PhotoItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with spanCount 3, positions 2, 5 and 8 end their rows and get no right gap,
        // and positions 0 to 2 get no top gap.
        if (position % spanCount != spanCount - 1) {
            outRect.right = spacing;
        }
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
