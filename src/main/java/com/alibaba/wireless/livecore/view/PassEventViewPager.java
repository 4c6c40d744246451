/*
 * Hands each touch to an optional "back" view before the pager itself. The pager pages only when
 * that view is missing, not visible, or does not consume the event.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class PassEventViewPager extends ViewPager {

    private View mBackView;

    public PassEventViewPager(Context context) {
        this(context, null);
    }

    public PassEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackView(View backView) {
        mBackView = backView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A ViewGroup back view gets the full `dispatchTouchEvent` so its children can take the
        // touch; a plain view gets only `onTouchEvent`. Returning true when it consumes the event
        // keeps the pager from paging.
        if (mBackView != null && mBackView.getVisibility() == View.VISIBLE) {
            if (mBackView instanceof ViewGroup) {
                if (!mBackView.dispatchTouchEvent(event)) {
                    return super.onTouchEvent(event);
                } else {
                    return true;
                }
            } else {
                if (!mBackView.onTouchEvent(event)) {
                    return super.onTouchEvent(event);
                } else {
                    return true;
                }
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

}
