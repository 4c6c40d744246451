/*
 * Adds spacing around the cards of a two-column staggered search grid, with the gap scaled from a
 * 375-unit design width to the real screen width. Full-span items get equal left and right margins
 * and no top gap. Every other item gets a top gap, the full margin on its outer screen edge and
 * half a margin on the inner edge. Two neighbouring columns therefore add up to one full gap
 * between them.
 */
package com.alibaba.wireless.search.dynamic.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once when the decoration is built, so every offset is scaled against the width at that
     * moment.
     */
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int space;

    public SearchGridItemDecoration() {
        boolean useNewSearch = SearchAB.useNewSearch;
        // The design size of 9 is scaled to the screen. On a 750 px wide screen, 750 * (9 / 375) =
        // 18 px.
        space = getSize(9);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        // Only items under a StaggeredGridLayoutManager get offsets. Any other item keeps whatever
        // the superclass put in outRect.
        if (viewHolder != null && viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (layoutParams.isFullSpan()) {
                // Full-span rows, such as headers, get side margins but no top gap.
                outRect.left = outRect.right = space;
            } else {
                outRect.top = space;
                // An even span index is the left column. With space = 18 it gets left 18 and right
                // 9, and the odd column gets left 9 and right 18, so the middle gap is 9 + 9 = 18.
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    outRect.right = (outRect.left = space) / 2;
                } else {
                    outRect.left = (outRect.right = space) / 2;
                }
            }
        }
    }

    private int getSize(float old) {
        return Math.round(screenWidth * (old / 375));
    }
}
