/*
 * Adds a 6 dp gap on the left and right of every item in a RecyclerView, leaving the vertical
 * offsets as the superclass call sets them.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // In a horizontal list each neighbour contributes 6 dp, so adjacent items end up 12 dp
        // apart, and the first and last items get 6 dp at the list edges.
        outRect.left = DisplayUtil.dipToPixel(6);
        outRect.right = DisplayUtil.dipToPixel(6);
    }
}
