/*
 * ViewPager whose swiping can be switched off: while disabled it neither intercepts nor handles
 * touch events, so pages cannot be dragged.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.widget.SafeViewPager;

public class AliViewPager extends SafeViewPager {

    private boolean mScrollAble = true;

    public AliViewPager(Context context) {
        super(context);
    }


    public AliViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setScrollAble(boolean able){
        mScrollAble = able;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false leaves the touch stream to child views while swiping is off.
        return mScrollAble ? super.onInterceptTouchEvent(ev) : false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollAble ? super.onTouchEvent(ev) : false;
    }
}
