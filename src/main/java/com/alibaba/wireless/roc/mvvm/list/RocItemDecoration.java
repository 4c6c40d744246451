/*
 * Adds grid spacing around items of a RocBaseAdapter list. Full-span items, and items without a
 * valid adapter position, get no offsets. For the rest, the column is counted from the last
 * full-span item before them. Left and right offsets are split so that adjacent columns together
 * leave one spacing between them, and the top offset is always spacing.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

public class RocItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public RocItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The do/while(false) lets each check break out early, leaving outRect unchanged.
        do {
            if(parent.getAdapter() == null){
                break;
            }
            if(!(parent.getAdapter() instanceof RocBaseAdapter)){
                break;
            }
            RocBaseAdapter adapter = (RocBaseAdapter) parent.getAdapter();
            List<RocUIComponent> components = adapter.getComponents();
            int position = parent.getChildAdapterPosition(view); // item position
            // A position of -1 (no adapter position) is skipped here, as it would fail in
            // components.get.
            if(components == null || position < 0 || position >= components.size()){
                break;
            }
            RocUIComponent component = components.get(position);
            if(component.isFullSpan()){
                break;
            }
            int startPos = 0;
            // 列号从position之前最后一个占满整行的item开始计算
            for(int i=0; i<position; ++i){
                RocUIComponent temp = components.get(i);
                if(temp == null){
                    continue;
                }
                if(temp.isFullSpan()){
                    startPos = i + 1;
                }
            }

            // Example: spacing 10, spanCount 2, no edge: column 0 gets left 0, right 5; column 1
            // gets left 5, right 0.
            int column = (position - startPos) % spanCount; // item column
            // With edges, the outer sides get a full spacing too: spacing 10 and spanCount 2 give
            // column 0 left 10, right 5, and column 1 left 5, right 10.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                outRect.top = spacing;
            } else {
                // Integer division can split odd values unevenly: spacing 5 and spanCount 2 give
                // column 0 left 0, right 3, and column 1 left 2, right 0, which still leaves 5
                // between them.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                outRect.top = spacing;
            }

        }while (false);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
