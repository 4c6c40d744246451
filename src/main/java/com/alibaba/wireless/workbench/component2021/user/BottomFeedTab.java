/*
 * Builds a tab bar over a ViewPager of lazily loaded SubFragments for the workbench feed, on top
 * of the tab component base class. Static state, a single scroll listener and a reach-top flag,
 * lets other code report when the feed reaches the top or wants a back-to-top icon. On each data
 * change the pager's current item is set by reflection to the selected tab before the base class's
 * onDataChange runs, and the pager is then sized to fill the parent below the tab bar. Page
 * switches made after that close the page-tracking session of the previous page and open one for
 * the new fragment.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.component2021.user.find.SubFragment;
import com.alibaba.wireless.workbench.component2021.user.find.SubPagerAdapter;
import com.alibaba.wireless.workbench.component2021.user.find.SubTabLayout;

public class BottomFeedTab extends CTTabBaseComponent<CTTabListDO> {
    /**
     * False while onDataChange runs, so the onPageSelected calls fired during the rebuild record
     * no page leave or enter; it is set true at the end of onDataChange.
     */
    private boolean dataInited = false;
    /**
     * Shared by every instance; holds at most one listener, replaced by each
     * setOnTabScrollListener call and cleared by onDestroy of any instance.
     */
    private static OnTabScrollListener listener;

    /**
     * Last reported reach-top state, also static, compared in setReachTop so the listener hears
     * only about changes.
     */
    private static boolean isReachTop = false;
    /**
     * Tab bar height, 43dp converted to pixels; used for the tab layout height and subtracted from
     * the pager height.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(43);

    public BottomFeedTab(Context context) {
        super(context);
    }

    public static void setOnTabScrollListener(OnTabScrollListener l){
        listener = l;
    }

    public static boolean isIsReachTop() {
        return isReachTop;
    }

    /**
     * Notifies only on a flip: false to true calls onReachTop(true), true to false calls
     * onReachTop(false), and repeated values stay silent. The flag is stored even with no
     * listener, so a listener registered later is compared against the current state.
     */
    public static void setReachTop(boolean reachTop) {
        if(listener != null){
            if(reachTop && !isReachTop){
                listener.onReachTop(true);
            }else if(!reachTop && isReachTop) {
                listener.onReachTop(false);
            }
        }

        isReachTop = reachTop;
    }

    /**
     * Forwards every call to the listener with no change check; without a listener nothing
     * happens.
     */
    public static void showBackToTopIcon(boolean show){
        if(listener != null){
            listener.onShowBackToTopIcon(show);
        }
    }

    /**
     * Returns the window Y coordinate of the host view's top, or -1 while createView has not yet
     * set mHost.
     */
    public int getTopLocation(){
       if(mHost != null){
           int[] loc = new int[2];
           mHost.getLocationInWindow(loc);
           return loc[1];
       }
       return -1;
    }
    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    protected View createView() {
        mHost = LayoutInflater.from(mContext).inflate(R.layout.workbench_host_tab_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        // setNestedScrollingEnabled exists from API 21, hence the version check; turning it off
        // keeps the pager out of nested scrolling with its parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setNestedScrollingEnabled(false);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a tab of type "follow" clears the "workbench-feeds" message-sync entry
                // and logs a custom event.
                if(position >=0){
                    if("follow".equals(mData.tabs.get(position).type)){
                        MsgSyncManager.getInstance().clear("workbench-feeds");
                        DataTrack.getInstance().customEvent("workbenchTabToFollow");
                    }
                }
                // Once data is initialized, tracking for the current page ends; if the adapter's
                // fragment at this position is a CyberDataTrackFragment, tracking starts under its
                // page name and its spm is registered as a custom page spm.
                if(dataInited){
                    DataTrack.getInstance().pageLeave(getActivityContext(mContext));
                    if (mAdapter instanceof SubPagerAdapter && ((SubPagerAdapter)mAdapter).getFragment(position) instanceof CyberDataTrackFragment) {
                        CyberDataTrackFragment cyberDataTrackFragment = (CyberDataTrackFragment) ((SubPagerAdapter) mAdapter).getFragment(position);
                        DataTrack.getInstance().pageEnter(getActivityContext(mContext), cyberDataTrackFragment.getPageName());
                        SpmDataCenter.getInstance().addSpm(cyberDataTrackFragment.getPageName(), cyberDataTrackFragment.getPageSpm(), "custom", "page");
                    }
                }
            }
        });
        return mHost;
    }

    @Override
    protected int getTabResID() {
        return R.layout.feed_tab_layout;
    }

    @Override
    protected ViewPagerAdapter getAdapter(FragmentManager fragmentManager) {
       return new SubPagerAdapter(fragmentManager);
    }

    @Override
    public void onDataChange() {
        // Resets the selected index and blocks tracking in onPageSelected until the rebuild below
        // finishes.
        currentTabIndex = -1;
        dataInited = false;
        try {
            // preset the pager's current item to the selected tab, or the first one
            int selectIndex = 0;
            for (int i = 0; i < mData.tabs.size(); i++) {
                if (!TextUtils.isEmpty(mData.selectedType) && mData.selectedType.equals(mData.tabs.get(i).type)) {
                    selectIndex = i;
                    break;
                }
            }
            // Writes the ViewPager's private mCurItem field directly, so the pager starts on that
            // index without a page-selected callback. Example: tabs of types a, follow, b with
            // selectedType follow give index 1; an empty or unmatched selectedType leaves 0, and a
            // reflection failure is printed and ignored.
            AliReflect.fieldSet(ViewPager.class, mViewPager, "mCurItem", selectIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the preset, so the base class works with a pager already on the selected
        // index.
        super.onDataChange();
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // The indicator line is hidden; the selected tab is marked by its tab_select view in
        // setCustomTabView instead.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);
        int paddingTop = 0;
        // On notched devices from API 21 the status bar height is subtracted as well.
        if(NotchUtils.hasNotch(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            paddingTop += DisplayUtil.getStatusBarHeight();
        }
        if(mParent != null && mParent.getView() != null){
            // Example: a parent 2000px tall, a tab bar of 129px and a 72px status bar on a notched
            // screen give 1799px. Without a parent view the height is left unchanged.
            lp.height = mParent.getView().getHeight() - tabBarHeight - paddingTop;
        }

        dataInited = true;
    }

    public void setBackgroundColor(int color){
        if(mHost != null){
            mHost.setBackgroundColor(color);
        }
    }

    @Override
    protected void setTabListStyle(CTTabListDO tabListDO) {
        // The style setters share one try block, so one failure skips the setters after it but the
        // selection below still runs.
        try {
            setTabBackground(tabListDO);
            setTabHeight(tabListDO);
            setTabBottomLineStyle(tabListDO);
            setTabMode(tabListDO);
            setTabGravity(tabListDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same rule as onDataChange: the first tab whose type equals selectedType, else index 0.
        // Each tab is restyled with only that index marked selected, then the tab layout selects
        // it.
        int selectIndex = 0;
        for (int i = 0; i < tabListDO.tabs.size(); i++) {
            if (!TextUtils.isEmpty(tabListDO.selectedType) && tabListDO.selectedType.equals(tabListDO.tabs.get(i).type)) {
                selectIndex = i;
                break;
            }
        }
        for (int i = 0; i < tabListDO.tabs.size(); i++) {
            setTabItemStyle(i, i == selectIndex);
        }
        mTabLayout.selectTab(selectIndex);
    }

    @Override
    protected void setCustomTabView(View tab, int i, boolean isSelect) {
        super.setCustomTabView(tab, i, isSelect);
        // INVISIBLE rather than GONE, so unselected tabs keep the marker's space and tab contents
        // do not shift when the selection moves.
        tab.findViewById(R.id.tab_select).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public CybertronFragment getCybertronFragment(String type) {
        // The type is not used: each tab gets a new SubFragment with isLazy "true" and
        // __isSkipTrack__ true in its arguments.
        SubFragment subFragment = new SubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isLazy", "true");
        bundle.putBoolean("__isSkipTrack__",true);
        subFragment.setArguments(bundle);
        return subFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it does not outlive this component; this drops whichever
        // listener is registered, even one set for another instance.
        listener = null;

        if(mTabLayout instanceof  SubTabLayout){
            ((SubTabLayout)mTabLayout).onDestory();
        }

    }

    /**
     * Resolves the hosting Activity from the context itself, else from a ComponentContext's page
     * context, else from a PageContext's base context; returns null when none is an Activity, and
     * that result goes straight to DataTrack.
     */
    private Activity getActivityContext(Context context){
        Activity activityContext = null;
        if(context instanceof Activity){
            activityContext = (Activity) context;
        }else if(context instanceof  ComponentContext){
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if(pageContext!=null && pageContext.getBaseContext() instanceof Activity){
                activityContext = (Activity)pageContext.getBaseContext();
            }
        }
        if(activityContext == null && context instanceof PageContext){
            Context baseContext = ((PageContext)context).getBaseContext();
            if(baseContext instanceof  Activity){
                activityContext = (Activity)baseContext;
            }
        }
        return activityContext;
    }
    /**
     * Receives the static reach-top changes and back-to-top requests sent by setReachTop and
     * showBackToTopIcon.
     */
    public interface OnTabScrollListener{
        void onReachTop(boolean reachTop);

        void onShowBackToTopIcon(boolean show);
    }
}
