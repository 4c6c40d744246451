// Stand-in for the PHA SDK's swiper page fragment (com.taobao.pha.core.phacontainer): a page whose
// frames are swiped; keeps its index, current frame and swipe listeners. Not rendered here.
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends PageFragment {
    private int mPageIndex;
    private int mCurrentItem;
    private final List<ViewPager.OnPageChangeListener> mChangeListeners = new ArrayList<>();

    public int getPageIndex() {
        return mPageIndex;
    }

    public void registerViewPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void setCurrentViewPagerItem(int index, boolean smooth) {
        mCurrentItem = index;
        for (ViewPager.OnPageChangeListener listener : mChangeListeners) {
            listener.onPageSelected(index);
        }
    }
}
