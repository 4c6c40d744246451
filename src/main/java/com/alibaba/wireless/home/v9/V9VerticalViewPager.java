package com.alibaba.wireless.home.v9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.home.secendfloor.ViewPager;

import java.util.List;

/**
 * The home page's vertical two-floor pager: the second floor (page 0) above the home page (page
 * 1). A vertical drag pages it (touches reach the pager with x and y swapped), but only while the
 * second floor may be entered (the user is in its bucket) or is showing; otherwise every touch goes
 * to the home page.
 */
public class V9VerticalViewPager extends ViewPager {

    private List<Fragment> fragments;
    private boolean inBucket;
    private boolean inAnime;

    public V9VerticalViewPager(Context context) {
        super(context);
    }

    public V9VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void disableSecondFloor() {
        inBucket = false;
    }

    public void setInBucket(boolean inBucket) {
        this.inBucket = inBucket;
    }

    /**
     * Whether the second floor is the page showing.
     */
    public void setInAnime(boolean inAnime) {
        this.inAnime = inAnime;
    }

    private boolean pages() {
        return (inBucket || inAnime) && fragments != null && fragments.size() > 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pages()) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pages() && super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }
}
