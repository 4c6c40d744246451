/*
 * Draws a horizontal line from a drawable beneath each visible RecyclerView child, spanning the
 * list's width inside its left and right padding. The drawable is loaded once from a resource id.
 * An optional start index skips the first visible children, so they get no line.
 */
package com.alibaba.wireless.favorite.offer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class LineDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int start;

    public LineDivider(Context context, int resId){
        this(context, resId, 0);
    }

    public LineDivider(Context context, int resId, int start) {
        mDivider = ContextCompat.getDrawable(context, resId);
        this.start = start;
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // start counts visible child views, not adapter positions, so once the list scrolls, the
        // skipped children are whichever ones are on screen first.
        for (int i = start; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params =  (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
