/*
 * Draws divider strips around RecyclerView items in the filter popup. getItemOffsets reserves
 * lineHeight above and below every item and lineWidth on its right, except for an SNValue that
 * ends a row in a vertical grid. onDraw then paints dividerDrawable into that reserved space,
 * horizontal strips first and vertical strips over them. isNotDrawRight is the shared rule for
 * both steps, which keeps the reserved gaps and the painted strips aligned. Instances come from
 * Builder, which gives width and height one common size.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNTitle;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;

public class MultiItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel sizes used until Builder.widthAndHeight replaces them; the Builder always sets both to
     * the same value.
     */
    private static final int DEFAULT_LINE_WIDTH = 10;
    private static final int DEFAULT_LINE_HEIGHT = 20;

    private Drawable dividerDrawable = new ColorDrawable(Color.GRAY);

    private int lineWidth = DEFAULT_LINE_WIDTH;
    private int lineHeight = DEFAULT_LINE_HEIGHT;

    private int headerCount = 0;
    private int footerCount = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        parent.getChildAdapterPosition(view);

        int spanCount = getSpanCount(parent);
        parent.getAdapter().getItemCount();
        // Top and bottom both get lineHeight, so two stacked items are separated by twice that
        // height; with a Builder size of 10 the gap is 20 pixels.
        outRect.set(0, lineHeight, isNotDrawRight(view, parent, spanCount) ? 0 : lineWidth, lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent, lineWidth, lineHeight);
        drawVertical(c, parent, lineWidth, lineHeight);
    }

    /**
     * Returns true only for a vertical GridLayoutManager showing an SNValue that ends a row within
     * its group; titles, other tags and every other layout keep the right gap.
     */
    private boolean isNotDrawRight(View view, RecyclerView parent, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int orientation = ((GridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                if (view.getTag() instanceof SNTitle) {
                    return false;
                }

                // The position inside the group decides the column, not the adapter position. With
                // spanCount 3, indices 2, 5 and 8 get no right gap.
                if (view.getTag() instanceof SNValue) {
                    return (((SNValue) view.getTag()).getIndexInGroup() + 1) % spanCount == 0;
                }
            }
        }

        return false;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, int w, int h) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isStaggeredGrid = layoutManager instanceof StaggeredGridLayoutManager;
        boolean isSGHorizontal = isStaggeredGrid && ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        // save and restore scope the padding clip to this pass, so later drawing on the same
        // canvas is not clipped.
        c.save();
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        if (parent.getClipToPadding()) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip covers the child plus its right gap, so horizontal lines meet across
            // columns. For example, left 0, right 100, bottom 200, no margins, w 10 and h 20 give
            // bounds (0, 200, 110, 220).
            int rw = isNotDrawRight(child, parent, spanCount) ? 0 : w;
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin + rw;
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = child.getBottom() + lp.bottomMargin + h;

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
            // In horizontal staggered grids, every item outside span 0 also gets a strip directly
            // above it.
            if (isSGHorizontal && isStaggeredGridNotFirstView(child, spanCount)) {
                top = child.getTop() + lp.topMargin - h;
                bottom = child.getTop() + lp.topMargin;

                left = child.getLeft() - lp.leftMargin;
                right = child.getRight() + lp.rightMargin + w;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        }
        c.restore();
    }

    private void drawVertical(Canvas c, RecyclerView parent, int w, int h) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isStaggeredGrid = layoutManager instanceof StaggeredGridLayoutManager;
        boolean isSGVertical = isStaggeredGrid && ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
        c.save();
        if (parent.getClipToPadding()) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical strip sits right of the child and runs h past its bottom, which fills
            // the corner where it meets the horizontal strip below.
            if (!isNotDrawRight(child, parent, spanCount)) {
                int left = child.getRight() + lp.rightMargin;
                int right = child.getRight() + lp.rightMargin + w;
                int top = child.getTop() - lp.topMargin;
                int bottom = child.getBottom() + lp.bottomMargin + h;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
            // In vertical staggered grids, items outside span 0 also get a strip on their left
            // side.
            if (isSGVertical && isStaggeredGridNotFirstView(child, spanCount)) {
                int left = child.getLeft() + lp.leftMargin - w;
                int right = child.getLeft() + lp.leftMargin;
                int top = child.getTop() - lp.topMargin;
                int bottom = child.getBottom() + lp.bottomMargin + h;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        }
        c.restore();
    }

    /**
     * True only when the view carries staggered-grid layout params and sits in a span other than
     * 0; spanCount is never consulted.
     */
    private boolean isStaggeredGridNotFirstView(View view, int spanCount) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns -1 for any layout manager other than GridLayoutManager, including
     * StaggeredGridLayoutManager. isNotDrawRight reads the count only after confirming a grid, so
     * the -1 never reaches its modulo.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    void setLineWidth(int width) {
        lineWidth = width;
    }

    void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    void setLineColor(int color) {
        // Replaces the drawable instead of recoloring it; the new color shows from the next draw
        // pass.
        dividerDrawable = new ColorDrawable(color);
    }

    public static class Builder {

        /**
         * Each Builder wraps one decoration, and build() returns that same instance, so calling
         * setters after build still changes it.
         */
        private MultiItemDecoration multiItemDecoration = new MultiItemDecoration();

        public Builder widthAndHeight(int widthAndHeight) {
            multiItemDecoration.setLineWidth(widthAndHeight);
            multiItemDecoration.setLineHeight(widthAndHeight);
            return this;
        }

        public Builder color(@ColorInt int color) {
            multiItemDecoration.setLineColor(color);
            return this;
        }

        public MultiItemDecoration build() {
            return multiItemDecoration;
        }
    }
}
