package com.alibaba.wireless.home.v9;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

/**
 * The home page's tab bar.
 */
public class HomeTabLayout extends DPLTabLayout {

    public HomeTabLayout(Context context) {
        super(context);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
