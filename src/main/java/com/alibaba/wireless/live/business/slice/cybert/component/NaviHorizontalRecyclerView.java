/*
 * A horizontal recycler view for the navigation carousel that keeps a NaviPOJO model handed in
 * through setData, alongside fields for horizontal touch tracking. The three constructors only
 * pass through to HorizontalRecyclerView, so it can be built from code or inflated from XML.
 * isOnRight reports whether the content has reached its right end.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.live.business.slice.cybert.component.data.NaviPOJO;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

/**
 * 点播组件
 */
public class NaviHorizontalRecyclerView extends HorizontalRecyclerView {
    private NaviPOJO mData;
    private final static int LOAD_VIEW_WIDTH = Tools.dip2px(35);
    private float mLastX;
    private float sumOffSet;

    public NaviHorizontalRecyclerView(Context context) {
        super(context);
    }

    public NaviHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This stores the reference only; nothing is redrawn here.
     */
    public void setData(NaviPOJO data) {
        mData = data;
    }

    /**
     * The list is at its right end when it can no longer scroll toward positive x (direction 1),
     * including when the content does not overflow at all.
     */
    private boolean isOnRight() {
        return !canScrollHorizontally(1);
    }


}
