/*
 * A ViewPager whose swipe paging can be switched off. With setNoScroll(true), both touch hooks
 * return false, so the pager never intercepts or starts a drag, while programmatic setCurrentItem
 * still changes pages.
 */
package com.alibaba.wireless.winport.uikit.widget.index.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以屏蔽滚动的ViewPager
 */
public class WNScrollViewPager extends ViewPager {

    /**
     * False by default, so paging works until setNoScroll(true).
     */
    private boolean isNoScroll = false;

    public WNScrollViewPager(Context context) {
        super(context);
    }

    public WNScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isNoScroll) {
            // Returning false also declines the gesture, so an enclosing view can handle it.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isNoScroll) {
            // Never intercepting leaves the touches to the pager's children.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setNoScroll(boolean noScroll) {
        isNoScroll = noScroll;
    }
}
