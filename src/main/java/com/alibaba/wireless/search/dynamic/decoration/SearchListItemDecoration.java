/*
 * Gives every list item a top offset scaled from a 375-unit design width; with the design size of
 * 0 used here, the offset comes out as zero.
 */
package com.alibaba.wireless.search.dynamic.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class SearchListItemDecoration extends RecyclerView.ItemDecoration {
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int space;

    public SearchListItemDecoration() {
        // getSize(0) is 0 for any screen width, so outRect.top is always 0 here.
        space = getSize(0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
    }

    /**
     * Rounds screenWidth * old / 375 to whole pixels.
     */
    private int getSize(float old) {
        return Math.round(screenWidth * (old / 375));
    }
}
