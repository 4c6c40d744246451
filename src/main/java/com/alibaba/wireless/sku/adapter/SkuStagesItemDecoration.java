/*
 * Adds a fixed gap on the right of each RecyclerView item it decorates, spacing neighbouring items
 * apart.
 */
package com.alibaba.wireless.sku.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;

public class SkuStagesItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The super call has already set every side of outRect to zero, so only the right side
        // gets a width: the value of DisplayUtil.dipToPixel(8.0f).
        outRect.right = DisplayUtil.dipToPixel(8.0f);
    }
}
