/*
 * Adds a fixed 6 dp gap, converted to pixels, on the right of every item in the RecyclerView this
 * decoration is attached to.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Categories Decoration ，means the margin
 */
public class BottomCategoryDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes the rect first, so only the right offset ends up non-zero.
        super.getItemOffsets(outRect, view, parent, state);
        //set margin right
        outRect.right = DisplayUtil.dipToPixel(6);
    }
}
