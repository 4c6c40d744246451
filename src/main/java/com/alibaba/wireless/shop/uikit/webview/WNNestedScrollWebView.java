/*
 * Makes the UC-based web view a nested-scrolling child, so a parent can react to vertical drags.
 * coreDispatchTouchEvent works on a copy of each touch event. On down it starts a vertical nested
 * scroll. On move it offers the drag to the parent first and, for downward drags, reports the
 * distance the page cannot scroll past its top. On up or cancel it stops the nested scroll. The
 * NestedScrollingChild methods delegate to NestedScrollingChildHelper.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 支持嵌套滑动的 UC WebView
 */
public class WNNestedScrollWebView extends WNUcWebView implements NestedScrollingChild {
    /**
     * Total distance the parent has shifted this view in the window during the current gesture. It
     * is added to each copied event so coordinates stay consistent, and reset on ACTION_DOWN.
     */
    private int nestedOffsetY;
    /**
     * Filled by the helper with the view's window shift from the last nested dispatch; index 1 is
     * vertical.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Filled by the helper during pre-scroll; index 1 is the vertical distance the parent
     * consumed.
     */
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous event, corrected by window shifts, used to compute the drag delta.
     */
    private int lastY;

    public WNNestedScrollWebView(Context context) {
        this(context, null);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs) {
        // Falls back to the platform webViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before setNestedScrollingEnabled runs, because that override
        // forwards to it.
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    @Override
    public boolean coreDispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean shouldDelay;
        getUCExtension();
        // Offsetting the copy leaves the caller's event unchanged.
        final MotionEvent vtev = MotionEvent.obtain(paramMotionEvent);
        shouldDelay = false;
        int action = MotionEventCompat.getActionMasked(vtev);
        if (action == MotionEvent.ACTION_DOWN) {
            this.nestedOffsetY = 0;
        }
        int eventY = (int) vtev.getY();
        vtev.offsetLocation(0, this.nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                shouldDelay = super.coreDispatchTouchEvent(vtev);
                this.lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; negative when it moves down.
                int deltaY = this.lastY - eventY;
                // When the parent takes part of the drag first, only the remainder continues. The
                // view's shift is folded into lastY and the event, so the next delta is measured
                // in the moved frame.
                if (dispatchNestedPreScroll(0, deltaY, this.scrollConsumed, this.scrollOffset)) {
                    deltaY -= this.scrollConsumed[1];
                    vtev.offsetLocation(0, this.scrollOffset[1]);
                    this.nestedOffsetY += this.scrollOffset[1];
                }
                int oldY = getCoreView().getScrollY();
                this.lastY = (eventY - this.scrollOffset[1]);
                // 仅向下拉时把未消耗的距离交给父容器
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, this.scrollOffset)) {
                        this.lastY -= this.scrollOffset[1];
                        vtev.offsetLocation(0, this.scrollOffset[1]);
                        this.nestedOffsetY += this.scrollOffset[1];
                    }
                }
                shouldDelay = super.coreDispatchTouchEvent(vtev);
                vtev.recycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                shouldDelay = super.coreDispatchTouchEvent(vtev);
                stopNestedScroll();
                break;
            default:
                shouldDelay = super.coreDispatchTouchEvent(vtev);
                break;
        }
        return shouldDelay;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
}
