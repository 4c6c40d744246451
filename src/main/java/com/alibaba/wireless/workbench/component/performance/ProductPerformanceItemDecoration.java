/*
 * Adds horizontal spacing to RecyclerView items, skipping header positions, footer positions and
 * the last item before the footers.
 */
package com.alibaba.wireless.workbench.component.performance;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 增加商品表现卡片recyclerview item之间的间距
 */
public class ProductPerformanceItemDecoration extends RecyclerView.ItemDecoration {

    private int rightSpacing;
    private int leftSpacing;
    private int start;
    private int end;

    /**
     * Spacings arrive in dp and are converted to pixels here. start and end are counts of leading
     * and trailing positions to skip.
     */
    public ProductPerformanceItemDecoration(int rightSpacing,int leftSpacing,int start,int end) {
        this.rightSpacing = DisplayUtil.dipToPixel(rightSpacing);
        this.leftSpacing = DisplayUtil.dipToPixel(leftSpacing);
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        // A header adapter replaces start and end with its header and footer counts, and the
        // fields keep those values.
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            start = ((TRecyclerView.HeaderViewAdapter) adapter).getHeadersCount();
            end = ((TRecyclerView.HeaderViewAdapter) adapter).getFootersCount();
        }
        final int itemPosition = parent.getChildAdapterPosition(view);
        // With 5 items and no headers or footers, positions 0 to 3 get offsets and position 4 gets
        // none. Only position 0 gets the left spacing.
        if (itemPosition < start || itemPosition >= count - end-1){
            return;
        }
        outRect.left = itemPosition == 0 ? leftSpacing : 0;
        outRect.right = rightSpacing == 0 ? 0 : rightSpacing;
    }

}
