/*
 * Spaces items in a grid RecyclerView. For items spanning one column, the item at span index 0
 * gets 12dp on the left and 4.5dp on the right, and every other single-span item gets the mirror,
 * 4.5dp left and 12dp right. Each of these gets 10dp below. In two columns this gives 12dp outer
 * margins and a 4.5 + 4.5 = 9dp gap between the columns. Wider items use CTItemDecoration's
 * offsets. Hidden items, detached views and non-grid layout params leave outRect unchanged.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.DisplayUtil;

public class GridItemDec extends CTItemDecoration {

    public GridItemDec(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getVisibility() == View.GONE) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
        if (viewHolder == null) {
            return;
        }

        // Only a GridLayoutManager supplies span size and span index, so items in other layouts
        // get no offsets here.
        if (!(viewHolder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();

        int spanSize = gridLayoutParams.getSpanSize();
        if (spanSize == 1) {
            if (gridLayoutParams.getSpanIndex() == 0) {
                outRect.right = DisplayUtil.dipToPixel(4.5f);//设置右边间隙
                outRect.left = DisplayUtil.dipToPixel(12.0f);
            } else {
                outRect.left = DisplayUtil.dipToPixel(4.5f);
                outRect.right = DisplayUtil.dipToPixel(12.0f);
            }
            outRect.bottom = DisplayUtil.dipToPixel(10.0f);
        } else {
            //其他间隙处理
            super.getItemOffsets(outRect, view, parent, state);
        }

    }

}
