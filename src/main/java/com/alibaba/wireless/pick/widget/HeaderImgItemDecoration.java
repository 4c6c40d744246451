/*
 * Adds a right inset of space pixels to every RecyclerView item except the one at layout position
 * 0, which gets no offset.
 */
package com.alibaba.wireless.pick.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderImgItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HeaderImgItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Layout position decides which child is first; with space 8, item 0 gets no inset and
        // item 1 gets a right inset of 8.
        int position = parent.getChildLayoutPosition(view);
        if (position != 0) {
            outRect.right = space;
        }
    }
}
