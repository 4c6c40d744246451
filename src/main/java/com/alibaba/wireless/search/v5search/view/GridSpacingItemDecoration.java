/*
 * Adds horizontal gaps between grid cells. Items whose span fills the whole row get no side gaps,
 * and their positions are cached. Other items find their column from their position minus the
 * count of full-row items before them. The cache only grows, so clearAfterResetDataList must be
 * called when the list is replaced.
 */
package com.alibaba.wireless.search.v5search.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.HashSet;

/**
 * @className: GridSpacingItemDecoration
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private HashSet<Integer> noneOfferTypePosition = new HashSet<>();

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);// item position

        RecyclerView.Adapter adapter = parent.getAdapter();

        //占满一行的item直接跳过，左右偏移量设置为0
        if (adapter instanceof AliRecyclerAdapter && ((AliRecyclerAdapter) adapter).getSpanSize(adapter.getItemViewType(position)) == spanCount) {
            outRect.left = 0;
            outRect.right = 0;
            noneOfferTypePosition.add(position);
            return;
        }

        // With 2 columns and a full-row item at position 0, position 3 has offset 2 and lands in
        // column 0.
        int offset = position - findOutOffset((AliRecyclerAdapter) adapter, position);

        int column = offset % spanCount;

        if (includeEdge) {
            // With spacing 30 and 3 columns, columns 0, 1 and 2 get left/right offsets of 30/10,
            // 20/20 and 10/30, so every gap between neighbours adds up to 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            // With 2 columns and spacing 20, column 0 gets 10 on its right and column 1 gets 10 on
            // its left, for a middle gap of 20 and no outer edges.
            outRect.left = column == 0 ? 0 : spacing / spanCount;
            outRect.right = column == 0 ? spacing / spanCount : 0;
        }

    }

    public void clearAfterResetDataList() {
        noneOfferTypePosition.clear();
    }

    /**
     * Scans every earlier position, so the work grows with the position; each full-row position
     * found is added to the cache.
     */
    private int findOutOffset(AliRecyclerAdapter adapter, int position) {
        int size = 0;
        for (int i = 0; i < position; ++i) {
            if (noneOfferTypePosition.contains(i) || adapter.getSpanSize(adapter.getItemViewType(i)) == spanCount) {
                size++;
                noneOfferTypePosition.add(i);
            }
        }

        return size;
    }

}
