/*
 * Spreads a fixed gap between the items of a grid RecyclerView. Each column takes a share of the
 * horizontal spacing, and every row after the first gets a top gap. Header and footer positions
 * get no offsets. When the adapter is a TRecyclerView.HeaderViewAdapter, its header and footer
 * counts replace the constructor values on each call.
 */
package com.alibaba.wireless.favorite.offer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpaceDivider extends RecyclerView.ItemDecoration {
    private final int spacing;
    private int start;
    private int end;

    public SpaceDivider(Context context, int spacing, int start, int end){
        // Spacing is given in dp and stored in pixels.
        this.spacing = DisplayUtil.dipToPixel(spacing);
        this.start = start;
        this.end = end;
    }

    public SpaceDivider(int spacing){
        this(null, spacing, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        if (adapter instanceof TRecyclerView.HeaderViewAdapter){
            TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;
            start = headerViewAdapter.getHeadersCount();
            end = headerViewAdapter.getFootersCount();
        }

        int position = parent.getChildAdapterPosition(view); // item position
        if (position < start || position >= count - end) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
        int columnCount = grid.getSpanCount();
        int column = (position - start) % columnCount; // item column
        // Example with 3 columns and 30 px: columns 0, 1 and 2 get left offsets 0, 10 and 20 and
        // right offsets 20, 10 and 0, so every item gives up 20 px and each gap between neighbours
        // is 30.
        outRect.left = spacing * column / columnCount;
        outRect.right = spacing - (spacing * (column + 1)) / columnCount;
        if (position - start >= columnCount) { // top edge
            outRect.top = spacing;
        }
    }
}
