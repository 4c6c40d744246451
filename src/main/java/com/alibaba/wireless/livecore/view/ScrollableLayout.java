package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's root layout: a vertical swipe over it asks for the next room (up) or the previous
 * one (down). Swipes that start on a registered inner scrollable view stay with that view when
 * forbiddenOuterScrollWhenInnerScroll is set; lockScroll holds swipes off for a while, enableScroll
 * turns them off for the room.
 */
public class ScrollableLayout extends TaoLiveKeyboardLayout {

    public interface IScrollListener {
        void onScrollUpToNextPage();

        void onScrollDownToNextPage();
    }

    private final List<View> mInnerScrollViews = new ArrayList<>();
    private final int mTouchSlop;
    private IScrollListener mScrollListener;
    private boolean mEnableScroll = true;
    private boolean mLocked;
    private boolean mForbidWhenInner;
    private boolean mDragging;
    private float mDownY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    public void enableScroll(boolean enable) {
        mEnableScroll = enable;
    }

    public boolean isEnableScroll() {
        return mEnableScroll;
    }

    public void lockScroll(boolean lock) {
        mLocked = lock;
    }

    public void forbiddenOuterScrollWhenInnerScroll() {
        mForbidWhenInner = true;
    }

    public void addInnerScrollableView(View view) {
        if (view != null && !mInnerScrollViews.contains(view)) {
            mInnerScrollViews.add(view);
        }
    }

    public void clearInnerScrollView() {
        mInnerScrollViews.clear();
    }

    /** Ends a swipe in progress and puts the page back in place. */
    public void reset() {
        mDragging = false;
        setTranslationY(0);
    }

    private boolean canSwipe(MotionEvent ev) {
        if (!mEnableScroll || mLocked || mHasKeybord || mScrollListener == null) {
            return false;
        }
        if (mForbidWhenInner) {
            Rect rect = new Rect();
            for (View view : mInnerScrollViews) {
                if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && Math.abs(ev.getY() - mDownY) > mTouchSlop && canSwipe(ev)) {
            mDragging = true;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                return canSwipe(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > mTouchSlop && canSwipe(ev)) {
                mDragging = true;
            } else {
                return super.onTouchEvent(ev);
            }
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy / 3);
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                setTranslationY(0);
                // a swipe of a quarter of the page turns it; the room switch locks the layout
                // until the next room's answer is in
                if (Math.abs(dy) > getHeight() / 4f) {
                    if (dy < 0) {
                        mScrollListener.onScrollUpToNextPage();
                    } else {
                        mScrollListener.onScrollDownToNextPage();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }
}
