/*
 * Sets spacing for a two-column staggered grid, with every value converted by DXScreenTool.ap2px.
 * Full-span items use the base decoration's offsets. Other items get 9 on the outer edge, 4.5 on
 * the inner edge and 9 below. Items with no holder, or whose layout params are not
 * StaggeredGridLayoutManager params, get no offsets from this method.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class RecItemDecoration extends CTItemDecoration {

    public RecItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
        if(vh != null) {
            if(vh.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
                if(layoutParams.isFullSpan()) {
                    super.getItemOffsets(outRect, view, parent, state);
                } else {
                    // Even span indexes are the left column. The two 4.5 inner edges add up to a
                    // gap of 9 between the columns, matching the outer edges.
                    if(layoutParams.getSpanIndex() % 2 == 0) { //left
                        outRect.right = DXScreenTool.ap2px(view.getContext(), 4.5f);
                        outRect.left = DXScreenTool.ap2px(view.getContext(), 9.0f);
                    } else {
                        outRect.left = DXScreenTool.ap2px(view.getContext(), 4.5f);
                        outRect.right = DXScreenTool.ap2px(view.getContext(), 9.0f);
                    }
                    outRect.bottom = DXScreenTool.ap2px(view.getContext(), 9.0f);
                }
            }
        }



    }
}
