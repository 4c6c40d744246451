/*
 * Tab strip above a swipeable pager that shows one fragment per tab. Items must be passed to
 * setTabItems before inflation, because onCreateInflateView builds tabs and adapter entries only
 * from the items present then. It adds each item's view to a horizontal strip, registers the
 * item's fragment by position and selects tab 0. Every selection, from a tab click or a swipe,
 * goes through setCurrentTab. That method updates the highlights, moves the pager, scrolls the tab
 * toward the screen centre and notifies listeners.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabPagerFragmentView extends AlibabaViewStub{

    /**
     * 60 * 1000 * 60 * 24 = 86,400,000 ms, so a click on the current tab counts as a double click
     * if it comes within 24 hours of that tab's last recorded click or selection.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 60 * 1000 * 60 * 24;

    private LinearLayout tabLayout = null;
    private AliViewPager mViewPager = null;

    private PagerAdapter mPagerAdapter = null;
    private int mCurrentIndex = 0;
    private List<TabPagerItem> mItems = new ArrayList<TabPagerItem>();
    private List<TabChangeListener> tabChangeListeners = Collections.synchronizedList(new ArrayList<TabChangeListener>());

    /**
     * Last click or page-selection time in milliseconds, keyed by tab index; seeded when each tab
     * is created.
     */
    private HashMap<Integer, Long> doubleClickTime = new HashMap<Integer, Long>();

    private FragmentManager fragmentManager;

    private HorizontalScrollView mScrollView;
    /**
     * Screen size in pixels, read at inflation; makeItemCenter uses the width.
     */
    int mScreenWidth;
    int mScreenHeight;// 屏幕的height

    public TabPagerFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int onCreateView() {
        return R.layout.tab_pager_fragment_content;
    }

    public void setViewPagerScrollAble(boolean scrollAble) {
        mViewPager.setScrollAble(scrollAble);
    }

    public void setHeaderVisible(boolean isVisiable){
        tabLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        tabLayout = (LinearLayout) findViewByID(R.id.tab_pager_layout);
        mViewPager = (AliViewPager) findViewByID(R.id.tab_pager_fragmaent);
        mScrollView = (HorizontalScrollView) findViewByID(R.id.scrollView);
        // The context must be a FragmentActivity, since the pages are managed by its support
        // FragmentManager.
        fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
        mPagerAdapter = new PagerAdapter(fragmentManager);
        int size = mItems.size();
        List<Fragment> fragments = new ArrayList<Fragment>(size);
        for(TabPagerItem item : mItems){
            fragments.add(item.getItemFragment());
            initTabItem(item);
        }
        mPagerAdapter.addAllFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With n tabs the limit is n - 1, e.g. 4 tabs give 3, so every page stays alive once
        // created.
        mViewPager.setOffscreenPageLimit(size-1);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 跳转页面的时候，收起键盘
                DisplayUtil.closeBoard(mContext, mActivity.getWindow().getDecorView());
                // Recording the swipe time makes a click on this tab shortly afterwards count as a
                // double click.
                doubleClickTime.put(position,System.currentTimeMillis());
                setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the first tab; with no items setCurrentTab returns at once.
        setCurrentTab(0);
        // 这里取得屏幕的高度
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    /**
     * Appends the item's view to the strip with weight 1 so tabs divide the width. The view is
     * tagged with its child index, which the click handler reads back as the tab position.
     */
    private void initTabItem(final TabPagerItem item) {
        View contentView = item.getContentView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.weight = 1;
        int childIndex = tabLayout.getChildCount();
        contentView.setLayoutParams(layoutParams);
        contentView.setTag(childIndex);
        tabLayout.addView(contentView);
        doubleClickTime.put(childIndex, System.currentTimeMillis());
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                int index = 0;

                // Falls back to index 0 when the tag cannot be parsed.
                try{index= Integer.valueOf(String.valueOf(tag));}catch (Exception e){}
                try {
                    Long now = System.currentTimeMillis();
                    Long last = doubleClickTime.get(index);
                    // Example: tab 2 is selected and clicked again 5 s after its last recorded
                    // time, so the click goes to the item's onDoubleClick and the tab is not
                    // reselected.
                    if (index == mCurrentIndex && now - last < DOUBLE_CLICK_INTERVAL) {
                        item.onDoubleClick(v);
                        doubleClickTime.put(index, now);
                        return;
                    }
                    // Any other click records its time and selects the tab.
                    doubleClickTime.put(index, now);
                    setCurrentTab(index);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Adds the button at the end of the strip with weight 1; nothing happens if the strip is not
     * yet inflated.
     */
    public void setExtraView(TabPagerExtraItem item){
        View contentView = item.getContentView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        contentView.setLayoutParams(layoutParams);
        addFilterBtn(contentView);
    }

    /**
     * 让此item在屏幕中间
     */
    private void makeItemCenter(int index) {
        // 获取tabItem在window中的位置
        int[] location = new int[2];
        TabPagerItem tabPagerItem = mItems.get(index);
        View view = tabPagerItem.getContentView();
        view.getLocationInWindow(location);
        // Scrolls by the gap between the tab centre and the screen centre. A 200 px tab at window
        // x 900 on a 1080 px screen has its centre at 1000, so it scrolls 1000 - 540 = 460 px
        // right; a negative gap scrolls left.
        float curX = location[0] + view.getWidth() / 2;
        float scrollDiff = curX - (mScreenWidth / 2);
        mScrollView.smoothScrollBy((int) scrollDiff, 0);
    }


    /**
     * Centres the tab first, then calls listeners in the order they were added.
     */
    private void notifyTabChange(int index){
        makeItemCenter(index);
        Iterator<TabChangeListener> ite = tabChangeListeners.iterator();
        while (ite.hasNext()) {
            TabChangeListener listener = ite.next();
            listener.onTabChanged(index);
        }
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes are ignored, which also covers an empty item list.
        if(index >= mItems.size() || index < 0) {
            return ;
        }
        {
            // Clears every item and then marks only the chosen one, so a single tab shows as
            // selected.
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setSelectedStatue(false);
                if (i == index) {
                    mItems.get(i).setSelectedStatue(true);
                }
            }
            mCurrentIndex = index;

            // Skips the pager call when the pager is already on this page, as after a swipe
            // reported by onPageSelected.
            if (mViewPager.getCurrentItem() != index) {
                mViewPager.setCurrentItem(index);
            }

            // Exceptions from centring or from listeners are swallowed; the selection state above
            // is already updated.
            try{notifyTabChange(index);}catch (Exception e){}
        }
    }

    /**
     * Appends to the list; tabs only appear for items added before inflation.
     */
    public void setTabItems(List<TabPagerItem> items) {
        mItems.addAll(items);
    }


    public void addTabChangerListener(TabChangeListener listener) {
        if (listener == null) {
            return;
        }
        tabChangeListeners.add(listener);
    }


    public List<TabPagerItem> getmItems() {
        return mItems;
    }

    /**
     * Returns null when the current index is past the end of the list, as before any items are
     * set.
     */
    public TabPagerBaseFragment getCurrentFragment() {
        if(mCurrentIndex < mItems.size()) {
            return mItems.get(mCurrentIndex).getItemFragment();
        }
        return null;
    }


    /**
     * Only unselected tabs change, so the selected tab keeps its own clickable state.
     */
    public void setTabItemClickable(boolean clickable) {
        for(int i = 0; i < mItems.size(); i++) {
            TabPagerItem item = mItems.get(i);
            if(!item.isSelected()) {
                item.setClickable(clickable);
            }

        }
    }


    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public interface OnDoubleClickListener {
        public void onDoubleClick(View v);
    }

    public interface TabChangeListener {
        public void onTabChanged(int index);
    }

    /**
     * Serves the registered fragments by position; its page count follows mItems, not the number
     * of stored fragments.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private Map<String, Fragment> fragmentMap = new ConcurrentHashMap<String, Fragment>();

        public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            addAllFragments(fragments);
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Keys are "fragment_" plus the position; a position with nothing registered gets a
            // new empty Fragment.
            String key = "fragment_" + position;
            Fragment fragment = fragmentMap.get(key);
            return fragment == null ? new Fragment() : fragment;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page view to its fragment, looking through an AlibabaViewStub to the
            // content view it holds.
            Fragment fragment = ((Fragment) object);
            View curView = fragment.getView();
            if( curView instanceof AlibabaViewStub){
                return ((AlibabaViewStub)curView).getContentView() == view;
            } else{
                return curView == view;
            }
        }

        /**
         * Keys use list indexes, so a null entry leaves a gap that getItem fills with an empty
         * Fragment.
         */
        public void addAllFragments(List<Fragment> fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    fragmentMap.put("fragment_" + i, fragment);
                }
            }
        }

    }

    private void addFilterBtn(View btn) {
        if (tabLayout == null || btn == null) {
            return;
        }
        tabLayout.addView(btn);
    }

}
