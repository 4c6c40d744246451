/*
 * Adds a 6dp gap, converted to pixels, to the right of every item in the quick-filter list,
 * including the last one, after whatever offsets the base decoration sets.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class QuickFilterItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = DisplayUtil.dipToPixel(6f);
    }

}
