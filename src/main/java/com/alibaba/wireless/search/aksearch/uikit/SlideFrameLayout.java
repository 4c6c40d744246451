package com.alibaba.wireless.search.aksearch.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A header that slides up and down over a list: its offset (0 or less) moves it up, and it can
 * fly to an offset or fling. Each child has a level; getAboutToHideLevelOffset(level) is the
 * offset at which every child below that level has slid off, and children at or above the
 * stay-on-screen level never slide off.
 */
public class SlideFrameLayout extends FrameLayout {
    private static final int FLY_DURATION = 250;

    private int mOffset;
    private int mStayOnScreenLevel;
    private final OverScroller mScroller;
    private ValueAnimator mFlyAnimator;
    private boolean mFling;
    private int mLastFlingY;

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
    }

    public void setStayOnScreenLevel(int level) {
        mStayOnScreenLevel = level;
    }

    public int getCurrentOffset() {
        return mOffset;
    }

    /** The offset at which the children below level have all slid off the screen. */
    public int getAboutToHideLevelOffset(int level) {
        int hidden = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childLevel = child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).level : 0;
            if (childLevel < level && childLevel < mStayOnScreenLevel) {
                hidden += child.getHeight();
            }
        }
        return -hidden;
    }

    public void setOffset(int offset) {
        int min = getAboutToHideLevelOffset(Integer.MAX_VALUE);
        offset = Math.max(min, Math.min(0, offset));
        if (offset != mOffset) {
            mOffset = offset;
            setTranslationY(offset);
            onOffsetChanged();
        }
    }

    public boolean isFling() {
        return mFling;
    }

    /** Moves the header to offset in a short animation. */
    public void freeFlyTo(int offset) {
        abortScrollOnTouchDown();
        mFlyAnimator = ValueAnimator.ofInt(mOffset, offset);
        mFlyAnimator.setDuration(FLY_DURATION);
        mFlyAnimator.addUpdateListener(a -> setOffset((int) a.getAnimatedValue()));
        mFlyAnimator.start();
    }

    /**
     * Flings the header between minOffset and maxOffset; the part of the fling past the header's
     * lowest offset scrolls the list (onScroll). Answers whether a fling started.
     */
    public boolean fling(int minOffset, int maxOffset, float velocityY) {
        abortScrollOnTouchDown();
        mScroller.fling(0, mOffset, 0, Math.round(velocityY), 0, 0, Math.min(minOffset, getMinFlyScrollOffset()), maxOffset);
        if (!mScroller.computeScrollOffset()) {
            return false;
        }
        mFling = true;
        mLastFlingY = mOffset;
        postOnAnimation(mFlingStep);
        return true;
    }

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            if (!mFling) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                int dy = mLastFlingY - y;
                mLastFlingY = y;
                int before = mOffset;
                setOffset(before - dy);
                int left = dy - (before - mOffset);
                if (left != 0) {
                    onScroll(left);
                }
                postOnAnimation(this);
            } else {
                mFling = false;
                onFlyFinished();
            }
        }
    };

    /** Stops a fling or fly in progress, as a touch on the header does. */
    public void abortScrollOnTouchDown() {
        if (mFling) {
            mFling = false;
            mScroller.abortAnimation();
            removeCallbacks(mFlingStep);
        }
        if (mFlyAnimator != null) {
            mFlyAnimator.cancel();
            mFlyAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            onHeightChanged();
        }
    }

    protected void onOffsetChanged() {
    }

    protected void onHeightChanged() {
    }

    /** dy of a fling that the header could not take, for the list. */
    protected void onScroll(int dy) {
    }

    protected void onFlyFinished() {
    }

    /** The lowest offset a fling may reach. */
    protected int getMinFlyScrollOffset() {
        return -getHeight();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** The child's level; 0 unless given. */
        public int level;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity, int level) {
            super(width, height, gravity);
            this.level = level;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                level = ((LayoutParams) source).level;
            }
        }
    }
}
