/*
 * List view that measures to the full height of all its rows rather than a scrolling window, by
 * replacing the height constraint in onMeasure; the width constraint passes through unchanged.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 功能描述 :不滚动
 * 
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        this(context, null, 0);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is AT_MOST, so the list still sizes to its content rather than to the huge
        // bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
