/*
 * Base CoordinatorLayout behavior that lets a SlideFrameLayout header be dragged and flung
 * vertically. onInterceptTouchEvent tracks a press on the header and claims the gesture once the
 * finger moves past the touch slop. onTouchEvent then turns each move into an offset change
 * through scroll, and a release into header.fling. Both handlers share the pointer id, the last y,
 * the dragging flag and the velocity tracker. Subclasses must implement onTouchDown and onScroll,
 * and may narrow canDragView or the drag ranges.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

public abstract class HeaderBehavior<V extends SlideFrameLayout> extends CoordinatorLayout.Behavior<V> {
    private static final int INVALID_POINTER = -1;

    private boolean mIsBeingDragged;
    private int mActivePointerId = INVALID_POINTER;
    private int mLastMotionY;
    /**
     * The touch slop is read lazily on the first event because it needs a Context, which the
     * no-argument constructor does not have.
     */
    private int mTouchSlop = -1;
    private VelocityTracker mVelocityTracker;


    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // Once dragging has started, further moves are claimed at once without checking the slop
        // again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on content.
                    break;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);
                // Example: with a slop of 8 px, a press at y 100 becomes a drag when a move
                // reaches y 109 or y 91.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = false;

                // abortScrollOnTouchDown is called on every press, whether or not the press lands
                // on the header.
                child.abortScrollOnTouchDown();

                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Tracking starts only for a press inside the header that canDragView allows;
                // otherwise the invalid pointer id makes later moves be ignored here.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    mLastMotionY = y;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    ensureVelocityTracker();
                    onTouchDown(child);

                } else {
                    mActivePointerId = INVALID_POINTER;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }

        // Every event that reaches this point is fed to the tracker while one exists, so the fling
        // velocity covers the whole gesture.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {

        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (!parent.isPointInChildBounds(child, x, y) || !canDragView(child)) {
                    return false;
                }

                mLastMotionY = y;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                ensureVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) MotionEventCompat.getY(ev, activePointerIndex);
                // dy is positive when the finger moves up, since it is the last y minus the
                // current y.
                int dy = mLastMotionY - y;

                // On the move that starts a drag, the slop is taken off dy so the header does not
                // jump by the slop; for example, dy 20 with a slop of 8 scrolls by 12.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    if (dy > 0) {
                        dy -= mTouchSlop;
                    } else {
                        dy += mTouchSlop;
                    }
                }

                if (mIsBeingDragged) {
                    mLastMotionY = y;
                    // We're being dragged so scroll the header
                    scroll(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            }

            // On release, velocity is computed in pixels per second and the header flings between
            // minus the fling range and 0. The code then falls through into the cancel case, which
            // resets the drag state and recycles the tracker.
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);

                    mVelocityTracker.computeCurrentVelocity(1000);
                    float yvel = VelocityTrackerCompat.getYVelocity(mVelocityTracker,
                            mActivePointerId);
                    fling(parent, child, -getScrollRangeForDragFling(child), 0, yvel);
                }
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    onTouchFinished(child);
                    mIsBeingDragged = false;
                }
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return true;
    }

    /**
     * Moves the header only when it has a range (minOffset not 0) and its current offset lies
     * inside that range, and clamps the target into [minOffset, maxOffset]. Example: with height
     * 200, offset -50 and dy 30, the target is -80 and 30 is consumed; at offset -190 the target
     * -220 clamps to -200 and 10 is consumed.
     */
    private int setHeaderTopBottomOffset(CoordinatorLayout parent, V header,
                                     int newOffset, int minOffset, int maxOffset) {
        final int curOffset = header.getCurrentOffset();
        int consumed = 0;

        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            newOffset = constrain(newOffset, minOffset, maxOffset);

            if (curOffset != newOffset) {
                header.setOffset(newOffset);
                // Update how much dy we have consumed
                consumed = curOffset - newOffset;
            }
        }
        // onScroll fires only during a drag or a header fling, and it fires even with 0 consumed
        // when the header did not move.
        if (mIsBeingDragged || header.isFling()) {
            onScroll(consumed, header);
        }
        return consumed;
    }


    protected final int scroll(CoordinatorLayout coordinatorLayout, V header, int dy, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(coordinatorLayout, header,
                header.getCurrentOffset() - dy, minOffset, maxOffset);
    }

    protected final boolean fling(CoordinatorLayout coordinatorLayout, V header,
                        int minOffset, int maxOffset, float velocityY) {
        return header.fling(minOffset, maxOffset, velocityY);
    }

    /**
     * Used as the minimum offset when dragging, so drag offsets stay between minus the header
     * height and 0.
     */
    protected int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    /**
     * Fling range; fling uses its negative as the minimum offset.
     */
    protected int getScrollRangeForDragFling(V view) {
        return view.getHeight();
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * By default every press on the header may start a drag; override this to block drags.
     */
    protected boolean canDragView(V view) {
        return true;
    }

    protected void onTouchFinished(V view) {

    }

    protected abstract void onTouchDown(V view);

    /**
     * @param consumed  the number of pixels that were consumed.
     */
    protected abstract void onScroll(int consumed, V view);
}
