/*
 * Lets a WNDragLayout drag only its designated drag view, and only vertically, by answering
 * ViewDragHelper's callbacks. Every callback except capture first checks canSlide() and turns
 * inert when sliding is off. Vertical positions are clamped between the layout's top padding and
 * its drag range. Each move reports the absolute offset and a 0–1 fraction to an optional
 * listener. On release, the layout's limit check decides whether the view slides on to the bottom
 * or back to the top.
 */
package com.alibaba.wireless.winport.uikit.drag;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public class WNDragHelperCallback extends ViewDragHelper.Callback {

    private int dragState = 0;
    /**
     * Last absolute top of the drag view, updated on every position change while sliding is
     * enabled.
     */
    private int dragOffset = 0;
    private WNDragLayout dragLayout;
    private WNDragHelperListener dragListener;

    public WNDragHelperCallback(WNDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the view resolved by the layout from its drag_view_id attribute can be captured;
        // touches on any other child start no drag.
        return child.equals(dragLayout.getDragView());
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {

        if (!dragLayout.canSlide()) {
            return 0;
        }

        int topBound = 0;
        int bottomBound = 0;

        // For a non-positive top both bounds stay 0, so the view cannot move above its origin:
        // top=-20 gives min(max(-20,0),0)=0. With paddingTop 10 and range 400, top=500 clamps to
        // 400.
        if (top > 0) {
            topBound = dragLayout.getPaddingTop();
            bottomBound = (int) dragLayout.getVerticalDragRange();
        }

        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public int getViewVerticalDragRange(View child) {

        if (!dragLayout.canSlide()) {
            return 0;
        }

        // A non-zero range is what lets the helper treat vertical movement past touch slop as a
        // drag; returning 0 when sliding is off blocks capture by motion.
        return (int) dragLayout.getVerticalDragRange();
    }

    @Override
    public void onViewDragStateChanged(int state) {

        if (!dragLayout.canSlide()) {
            return;
        }

        // Repeated reports of the same state are ignored, so dragState always holds the last
        // distinct state seen.
        if (state == dragState) {
            return;
        }

        // 1: dragging, 2: settling, 0: idle
        if (dragListener != null && (dragState == 1 || dragState == 2) && state == 0) {
            int top = dragOffset;
            int range = (int) dragLayout.getVerticalDragRange();
        }

        dragState = state;

    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

        if (!dragLayout.canSlide()) {
            return;
        }

        super.onViewPositionChanged(changedView, left, top, dx, dy);

        // Stored as a magnitude, so the listener never receives a negative offset.
        dragOffset = Math.abs(top);

        // Float division, e.g. 200 / 400 gives 0.5; anything past the range is capped at 1.0.
        float offset = dragOffset / dragLayout.getVerticalDragRange();
        if (offset >= 1.0f) offset = 1.0f;

        if (dragListener != null) {
            dragListener.onViewPositionChanged(dragOffset, offset);
        }

    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {

        if (!dragLayout.canSlide()) {
            return;
        }

        super.onViewReleased(releasedChild, xvel, yvel);

        // The layout compares the view's current top with its drag limit; see
        // isDragViewAboveTheLimit for the numbers.
        if (dragLayout.isDragViewAboveTheLimit()) {
            dragLayout.showWnSignVideo();
        } else {
            dragLayout.resetWnSignImage(false);
        }
    }

    /**
     * Normally called by WNDragLayout.setDragListener, which forwards its own listener here.
     */
    public void setDragListener(WNDragHelperListener dragListener) {
        this.dragListener = dragListener;
    }
}
