package com.alibaba.wireless.home.secendfloor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the home page's two floors (the second floor above the home page); the paging
 * itself is androidx's.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
