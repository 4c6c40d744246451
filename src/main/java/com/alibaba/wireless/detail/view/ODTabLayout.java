/*
 * Extends a tab layout so one listener can veto tab clicks before the default handling. The same
 * listener is also registered for selection events, and through its parent class it drives a
 * ViewPager.
 */
package com.alibaba.wireless.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;

public class ODTabLayout extends DPLTabLayout {
    private TabClickListener mTabListener;

    public ODTabLayout(Context context) {
        this(context, null);
    }

    public ODTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ODTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ODTabLayout(Context context, AttributeSet attrs, int tabStyle, DPLTabContainer wrapper) {
        super(context, attrs, tabStyle, wrapper);
    }

    private void init(){
        
    }

    /**
     * When a listener is set and interceptTabClick returns true, the click is consumed and the
     * default tab response never runs.
     */
    @Override
    public void onResponseTabClick(View v) {
        if(mTabListener == null || !mTabListener.interceptTabClick(v)) {
            super.onResponseTabClick(v);
        }
    }

    /**
     * Registers the same object both as the click interceptor and as the tab-selected listener, so
     * one call wires both paths.
     */
    public void setTabClickListener(TabClickListener listener) {
        mTabListener = listener;
        setOnTabSelectedListener(listener);
    }

    /**
     * Subclasses pass the ViewPager that selection should switch and decide per click view whether
     * to block the default behaviour.
     */
    public static abstract class TabClickListener extends ViewPagerOnTabSelectedListener {

        public TabClickListener(ViewPager viewPager) {
            super(viewPager);
        }

        public abstract boolean interceptTabClick(View v);
    }
}
