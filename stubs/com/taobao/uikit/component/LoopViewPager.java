// Stand-in for the UI kit's looping pager (com.taobao.uikit.component): a ViewPager; its pages
// come from the adapter as they are.
package com.taobao.uikit.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
