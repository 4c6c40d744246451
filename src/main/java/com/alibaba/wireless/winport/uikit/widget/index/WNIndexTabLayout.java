/*
 * A fixed tab bar paired with a ViewPager. Its tabs use WNIndexTabView custom views built from a
 * WNMenu, and it reports page-enter tracking when the tab changes or the screen resumes.
 * setUpTabLayoutWithMenus only adds a custom view to each existing tab, so the tabs must already
 * exist and match the menu items one for one. startTabLayoutAnimWithScroll follows a collapsing
 * toolbar's state: it fades and shrinks each tab icon and enlarges and lifts each title.
 * setMemberId and setActivity supply the seller id and activity used for page properties.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.winport.uikit.scroll.WNCollapsingToolbarLayoutState;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;

/**
 * tab 横向tab
 */

public class WNIndexTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Prepended to menu colors that lack it before parsing.
     */
    private final String COLOR_PREFIX = "#";
    private final float ZERO = 0.f;
    /**
     * Upward shift of the title in pixels at full collapse, when the scale reaches 0.
     */
    private final float OFFSET = 20.f;
    private final float ORIGIN_SCALE = 1.f;
    /**
     * Title size in sp is 12 when expanded and 14 when collapsed. The difference of 2 is spread
     * across partial scrolls.
     */
    private final float MAX_TEXT_SIZE = 14.f;
    private final float ORIGIN_TEXT_SIZE = 12.f;
    private final float TEXT_SIZE_OFFSET = 2.f;

    /**
     * Pager recorded by setupWithViewPager. While it is null, onTabSelected only updates the
     * selected state of the custom view.
     */
    private ViewPager mViewPager;
    private Activity mActivity;
    private String mMemberId;

    public WNIndexTabLayout(Context context) {
        super(context);
        init();
    }

    public WNIndexTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WNIndexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 重新提交当前选中tab的页面进入及埋点属性
     */
    public void onResume() {
        // getSelectedTabPosition returns -1 when no tab is selected, and getTabAt returns null for
        // it, which ends the method.
        Tab tab = getTabAt(getSelectedTabPosition());
        if (tab == null) {
            return;
        }

        View view = tab.getCustomView();
        if (view instanceof WNIndexTabView) {
            WNMenuItem wnMenuItem = ((WNIndexTabView) view).getWNMenuItem();
            // The page name is taken from the action's URI. Page properties are updated only when
            // the action has options: the spm comes from those options and shop_id is always sent
            // as "0".
            if (wnMenuItem.getAction() != null) {
                UTLog.pageEnter((Activity) getContext(), WNH5UrlHelper.getPageNameWithUrl(wnMenuItem.getAction().getUri()));
                if (wnMenuItem.getAction().getOptions() != null) {
                    String spmId = wnMenuItem.getAction().getOptions().getSpm();
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("seller_id", mMemberId);
                    properties.put("shop_id", "0");
                    DataTrack.getInstance().updatePageProperty(mActivity, properties);
                    SpmManager.getInstance().addSpmCnt(spmId, "custom");
                }
            }
        }
    }

    /**
     * Tracking runs before the pager moves: the previous page is left only if the pager is on a
     * different position, then the new page is entered. After that, the pager is moved to the
     * tab's position.
     */
    @Override
    public void onTabSelected(Tab tab) {
        if (tab == null) {
            return;
        }

        if (mViewPager != null) {
            // This comparison must happen before setCurrentItem below, because after that call the
            // two positions always match.
            if (mViewPager.getCurrentItem() != tab.getPosition()) {
                UTLog.pageLeave((Activity) getContext());
            }
            View view = tab.getCustomView();
            if (view instanceof WNIndexTabView) {
                WNMenuItem wnMenuItem = ((WNIndexTabView) view).getWNMenuItem();
                if (wnMenuItem.getAction() != null) {
                    UTLog.pageEnter((Activity) getContext(), WNH5UrlHelper.getPageNameWithUrl(wnMenuItem.getAction().getUri()));
                    if (wnMenuItem.getAction().getOptions() != null) {
                        String spmId = wnMenuItem.getAction().getOptions().getSpm();
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("seller_id", mMemberId);
                        properties.put("shop_id", "0");
                        DataTrack.getInstance().updatePageProperty(mActivity, properties);
                        SpmManager.getInstance().addSpmCnt(spmId, "custom");
                    }
                }
            }
            mViewPager.setCurrentItem(tab.getPosition());
        }

        // The selected flag on the custom view controls how it looks when selected.
        // onTabUnselected clears the flag again.
        if (tab.getCustomView() != null) {
            tab.getCustomView().setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (tab == null) {
            return;
        }

        if (tab.getCustomView() != null) {
            tab.getCustomView().setSelected(false);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        // no op
    }

    /**
     * Both overloads record the pager so that onTabSelected can keep it in step with the tabs.
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        mViewPager = viewPager;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        mViewPager = viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnTabSelectedListener(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Fixed mode with fill gravity spreads all tabs evenly across the width, with no
        // scrolling.
        setTabMode(TabLayout.MODE_FIXED);
        setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Returns without changes when the menu is empty or its item count differs from the tab count,
     * for example 4 tabs and 3 items. The indicator color comes from the first item only. Each tab
     * gets a new WNIndexTabView, which replaces any earlier custom view. Only the tab at
     * currentPosition is marked selected, and a position outside 0 to count-1 marks none.
     */
    public void setUpTabLayoutWithMenus(WNMenu wnMenu, int currentPosition) {
        if (wnMenu == null || wnMenu.getSubs() == null || wnMenu.getSubs().isEmpty()) {
            return;
        }

        int count = getTabCount();
        if (count != wnMenu.getSubs().size()) {
            return;
        }

        List<WNMenuItem> subs = wnMenu.getSubs();
        setTabLineColor(subs.get(0));
        for (int i = 0; i < count; i ++) {
            WNIndexTabView tabView = new WNIndexTabView(getContext());
            getTabAt(i).setCustomView(tabView);
            tabView.setTabViewWithMenu(wnMenu.getSubs().get(i));

            if (i == currentPosition) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * COLLAPSED gives icon alpha 0 with title size 14, and EXPANDED gives alpha 1 with size 12.
     * Any other state interpolates by scroll distance: for height 400 and offset -100, percent is
     * 0.25, alpha is 0.75 and the title is 12.5.
     */
    public void startTabLayoutAnimWithScroll(WNCollapsingToolbarLayoutState state,
                                             int appbarLayoutHeight, int verticalOffset) {
        float alpha;
        float textSize;
        if (state == WNCollapsingToolbarLayoutState.COLLAPSED) {
            alpha = ZERO;
            textSize = MAX_TEXT_SIZE;
        } else if (state == WNCollapsingToolbarLayoutState.EXPANDED) {
            alpha = ORIGIN_SCALE;
            textSize = ORIGIN_TEXT_SIZE;
        } else {
            // Multiplying by 1.f makes this a float division. appbarLayoutHeight must be non-zero.
            float percent = Math.abs(verticalOffset) * 1.f / appbarLayoutHeight;
            alpha = ORIGIN_SCALE - percent;
            textSize = percent * TEXT_SIZE_OFFSET + ORIGIN_TEXT_SIZE;
        }

        setTabAnimWithScale(alpha, textSize);
    }

    /**
     * 设置tab动画
     */
    private void setTabAnimWithScale(float scale, float textSize) {
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }

            View view = tab.getCustomView();
            if (view instanceof WNIndexTabView) {
                WNIndexTabView tabView = (WNIndexTabView) view;

                ViewCompat.setAlpha(tabView.getTabIcon(), scale);
                ViewCompat.setScaleY(tabView.getTabIcon(), scale);
                ViewCompat.setScaleX(tabView.getTabIcon(), scale);
                ViewCompat.setTranslationY(tabView.getTabTitle(), -(ORIGIN_SCALE - scale) * OFFSET);
                tabView.getTabTitle().setTextSize(textSize);
            }
        }
    }

    /**
     * Adds a leading "#" when it is missing, so "FF6600" becomes "#FF6600" before
     * Color.parseColor. A value that parseColor cannot read throws IllegalArgumentException.
     */
    private void setTabLineColor(WNMenuItem wnMenuItem) {
        if (wnMenuItem == null || (wnMenuItem.getAction() == null || wnMenuItem.getAction().getOptions() == null)) {
            return;
        }

        String activeColor = wnMenuItem.getAction().getOptions().getActiveColor();
        if (!activeColor.startsWith(COLOR_PREFIX)) {
            activeColor = COLOR_PREFIX + activeColor;
        }

        setSelectedTabIndicatorColor(Color.parseColor(activeColor));
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
