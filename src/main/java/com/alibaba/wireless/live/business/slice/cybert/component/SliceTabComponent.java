/*
 * Hosts the on-demand and replay tabs: a DPLTabLayout above a ViewPager whose pages are
 * SliceSenceFrag instances. createView inflates its own host layout and binds the views the base
 * tab component works with: tabs, pager, and the extension and fixed right-side containers. On
 * each data change, onDataChange sizes the pager to the parent's height minus the tab bar, falling
 * back to 43dp when the tab bar is not measured yet. getCybertronFragment supplies a fresh
 * fragment for each page.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.live.business.slice.cybert.SliceSenceFrag;
import com.alibaba.wireless.live.business.slice.cybert.component.data.SliceTabListDO;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 点播 + 回放  tabComponent
 */
public class SliceTabComponent extends CTTabBaseComponent<SliceTabListDO> {
    private LinearLayout mSloganLayout;//口号展示区域

    public SliceTabComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mHost = LayoutInflater.from(mContext).inflate(R.layout.live_slice_tabs_host_layout, (ViewGroup) null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // setNestedScrollingEnabled exists on View only from API 21. Turning it off keeps the
        // pager from taking part in nested scrolling with the enclosing page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setNestedScrollingEnabled(false);
        }
        return mHost;
    }

    /**
     * 主数据变化时，计算ViewPager高度
     */
    @Override
    protected void onDataChange() {
        super.onDataChange();
        // ViewPager高度 = 父容器高度 - tab高度
        int tabHeight = 0;
        if (mTabLayout != null) {
            tabHeight = mTabLayout.getHeight();
        }
        // Before the first layout, getHeight returns 0. For example, at density 3 the fallback
        // gives 129px, so a 2000px parent leaves 1871px for the pager.
        if (tabHeight == 0) {
            tabHeight = DisplayUtil.dipToPixel(43);
        }

        // Only the layout params are changed here; the new height applies on the next layout pass.
        // mParent's view must already exist.
        mViewPager.getLayoutParams().height = mParent.getView().getHeight() - tabHeight;
    }


    @Override
    public Class<SliceTabListDO> getTransferClass() {
        return SliceTabListDO.class;
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // A new instance is returned on each call, so every tab page gets its own fragment with
        // the fixed grid arguments.
        return SliceSenceFrag.newInstance();
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_slice_tab_layout;
    }

    @Override
    protected void setCustomTabView(View tabView, int position, boolean isFirst) {
        super.setCustomTabView(tabView, position, isFirst);
    }


}
