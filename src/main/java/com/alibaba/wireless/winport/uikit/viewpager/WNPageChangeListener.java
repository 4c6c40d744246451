/*
 * Turns off scrolling on a WNAppBarLayoutBehavior while the user drags a ViewPager and turns it
 * back on once paging comes to rest. Only scroll-state changes are acted on, and a null behavior
 * makes every callback a no-op.
 */
package com.alibaba.wireless.winport.uikit.viewpager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.winport.uikit.widget.index.behavior.WNAppBarLayoutBehavior;

public class WNPageChangeListener implements ViewPager.OnPageChangeListener {
    private WNAppBarLayoutBehavior mBehavior;

    public WNPageChangeListener(WNAppBarLayoutBehavior behavior) {
        super();
        this.mBehavior = behavior;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(mBehavior == null)
            return;
        // State 1 is ViewPager's dragging state and 0 its idle state. The settling state (2)
        // changes nothing, so scrolling stays off from the drag until the page fully settles.
        if(state == 1){
            mBehavior.setCanScroll(false);
        }
        if(state == 0){
            mBehavior.setCanScroll(true);
        }
    }
}
