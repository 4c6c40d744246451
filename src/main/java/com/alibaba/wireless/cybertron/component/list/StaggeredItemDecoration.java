/*
 * Adds spacing around cards in a staggered grid. Items that are not full-span get left, right and
 * bottom offsets chosen by the parity of their span index, and full-span items get none.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * 瀑布流布局
 *
 *
 *
 */

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When false, getItemOffsets leaves every rect unchanged.
     */
    public boolean needPadding = true;

    public StaggeredItemDecoration(boolean needPadding) {
        this.needPadding = needPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        if(vh == null) {
            return;
        }
        // Views not laid out by a StaggeredGridLayoutManager get no offsets.
        if (!(vh.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
        if (!layoutParams.isFullSpan() && needPadding) {
            // With two spans, span 0 gets 9dp left and 4.5dp right and span 1 the mirror, so the
            // middle gap is 9dp, matching both outer edges.
            if(layoutParams.getSpanIndex()%2 == 0) {
                outRect.right = DisplayUtil.dipToPixel(4.5f);
                outRect.left = DisplayUtil.dipToPixel(9);
            }
            else {
                outRect.left = DisplayUtil.dipToPixel(4.5f);
                outRect.right = DisplayUtil.dipToPixel(9);
            }
            outRect.bottom = DisplayUtil.dipToPixel(9);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }
}
