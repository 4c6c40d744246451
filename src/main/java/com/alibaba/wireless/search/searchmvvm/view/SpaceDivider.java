/*
 * Grid item decoration that spreads a fixed dip gap evenly between columns and above every content
 * row except the first. Header and footer positions get no offsets. getItemOffsets reads the
 * adapter and layout manager on every call, so it needs an attached adapter and a
 * GridLayoutManager.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpaceDivider extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * Counts of leading and trailing positions that get no spacing; they are overwritten on each
     * offset pass when the adapter is a TRecyclerView.HeaderViewAdapter.
     */
    private int start, end;

    /**
     * @param spacingDip  间隔大小（单位： dip）
     * @param startOffset RecyclerView 头 view 的个数
     * @param endOffset   RecyclerView 尾 view 的个数
     */
    public SpaceDivider(Context context, int spacingDip, int startOffset, int endOffset) {
        // Stored in pixels so the offset arithmetic below works directly in layout units.
        spacing = DisplayUtil.dipToPixel(spacingDip);
        start = startOffset;
        end = endOffset;
    }

    public SpaceDivider(int spacingDip) {
        this(null, spacingDip, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        RecyclerView.Adapter adapter = parent.getAdapter();
        int allCount = adapter.getItemCount();

        // Header and footer counts are read live, so headers added or removed after construction
        // still shift the excluded ranges correctly.
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;
            start = headerViewAdapter.getHeadersCount();
            end = headerViewAdapter.getFootersCount();
        }

        int position = parent.getChildAdapterPosition(view); // item position

        // A view being removed reports position -1, which fails this check whenever start is 0 or
        // more.
        if (position >= start && position < allCount - end) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

            // 该 ItemDecoration 为网格布局其分配空间
            int column = (position - start) % spanCount;
            // Each cell gives up spacing*(span-1)/span in total, so all columns stay equally wide.
            // Example: spacing 30, 3 spans gives column 0 left 0 right 20, column 1 left 10 right
            // 10, column 2 left 20 right 0, so every gap between neighbours is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Only content after the first row gets a top gap; with 2 headers and 3 spans that
            // means positions 5 and up.
            if ((position - start) >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
