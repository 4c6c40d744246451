/*
 * Adds no behaviour to the uikit GridLayout; its three constructors only pass through to the
 * matching parent constructors, so it lays out exactly like the parent grid.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.component.GridLayout;

public class FilterGridLayout extends GridLayout {
    public FilterGridLayout(Context context) {
        super(context);
    }

    public FilterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
