package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The V10 home tab pager: one page per home tab, under the folding header.
 */
public class V10ViewPager extends ViewPager {
    public V10ViewPager(Context context) {
        super(context);
    }

    public V10ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
