/*
 * Adds a 9dp gap to the right of each item that does not span the whole staggered grid. Full-span
 * items get the default offsets.
 */
package com.alibaba.wireless.guess.activeRec;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.util.DisplayUtil;

public class ActiveRecItemDecoration extends RecyclerView.ItemDecoration {

    public ActiveRecItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Under the LinearLayoutManager that the dialog may switch to, the params are not
        // staggered ones, so outRect is left untouched and no gap is added.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        boolean myParam = !((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).isFullSpan();
        if (!myParam) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        outRect.set(0, 0, DisplayUtil.dipToPixel(9.0f), 0);
    }

}
