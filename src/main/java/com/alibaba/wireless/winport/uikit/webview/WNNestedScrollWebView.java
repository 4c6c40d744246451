/*
 * Makes the UC web view a nested-scrolling child, so a vertical drag is offered to a scrolling
 * parent before the web core sees it. coreDispatchTouchEvent starts a vertical nested scroll on
 * down and stops it on up or cancel. On each move it dispatches a pre-scroll, then passes any
 * downward drag left over past the top of the content to the parent. The touch is replayed to the
 * core shifted by however far the parent moved the view. lastY and nestedOffsetY carry state
 * between events, and every NestedScrollingChild call delegates to one NestedScrollingChildHelper.
 */
package com.alibaba.wireless.winport.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.uc.webview.export.extension.UCExtension;

public class WNNestedScrollWebView extends WNUcWebView implements NestedScrollingChild {
    /**
     * Scratch arrays reused on every move event; index 1 holds the vertical value the helper
     * writes back.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;

    public WNNestedScrollWebView(Context context) {
        this(context, null);
    }

    public WNNestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }


    public WNNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before the next line, because setNestedScrollingEnabled delegates
        // to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Total vertical shift the parent has applied during the current gesture. It is reset on down
     * and added to each event, so the web core sees coordinates as if the view had not moved.
     */
    private int nestedOffsetY;

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        UCExtension extension = getUCExtension();
        // When the extension asks to ignore touches, ancestors are told not to intercept the
        // stream; otherwise interception is allowed again.
        if (extension != null) {
            if (extension.ignoreTouchEvent()) {
                requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        }
        boolean ret = false;
        // Works on a copy, so the offsets applied below do not alter the caller's event.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(trackedEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // y is read before the offset is applied, so lastY and dy are measured in the raw
        // coordinates of this view.
        int y = (int) trackedEvent.getY();
        trackedEvent.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ret = super.coreDispatchTouchEvent(trackedEvent);
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // offer the drag to the nested scrolling parent before the web core handles it
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    dy -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getCoreView().getScrollY();
                // Subtracting the window offset makes the next dy measure finger movement, not
                // movement of the view itself.
                lastY = y - scrollOffset[1];
                // dy < 0 means the finger moved down. Example: oldY 5, dy -20 gives newScrollY 0,
                // dyConsumed -5 and dyUnconsumed -15; the -15 the content cannot scroll past its
                // top is handed to the parent.
                if (dy < 0) {
                    int newScrollY = Math.max(0, oldY + dy);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = dy - dyConsumed;
                    if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, scrollOffset)) {
                        lastY -= scrollOffset[1];
                        trackedEvent.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }
                ret = super.coreDispatchTouchEvent(trackedEvent);
                trackedEvent.recycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ret = super.coreDispatchTouchEvent(trackedEvent);
                stopNestedScroll();
                break;
            default:
                ret = super.coreDispatchTouchEvent(trackedEvent);
        }
        return ret;
    }

    /**
     * Raw y of the previous touch, corrected for any shift the parent applied.
     */
    private int lastY;

    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }


    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    public boolean dispatchNestedPreFling(float velocityX,
                                          float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY,
                                       boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }


    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }


    /**
     * True only between a startNestedScroll that found a cooperating parent and the matching
     * stopNestedScroll.
     */
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }


    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }
}
