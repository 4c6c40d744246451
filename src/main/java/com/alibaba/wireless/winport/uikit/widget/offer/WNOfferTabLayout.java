/*
 * Header bar for an offer list, holding a display switch button and four sort tabs, the last of
 * which uses a WNOfferTabPrice custom view. setCurrentTabWithIndex rebuilds the tabs. The
 * TabLayout callbacks turn selections into sort type strings and send them to the
 * IonSortTypeChange listener. mSortType remembers the last type sent, so a repeated tap on the
 * price tab can flip between "priceup" and "pricedown". The switch button toggles its own selected
 * state and tells the same listener to change the list display.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.mtop.offer.WNSortType;
import com.google.android.material.tabs.TabLayout;

public class WNOfferTabLayout extends LinearLayout implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private ImageButton mSwitchDisplay;
    private TabLayout mTabLayout;

    /**
     * Last sort type handed to the listener. It is only written when a listener is set.
     */
    private String mSortType;
    private IonSortTypeChange mSortTypeChange;

    public WNOfferTabLayout(Context context) {
        super(context);
        init(context);
    }

    public WNOfferTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        // Tab position maps straight to a sort type through WNSortType, so the tab order built in
        // setCurrentTabWithIndex must match that mapping.
        String type = WNSortType.getSortTypeWithIndex(tab.getPosition());
        if (mSortTypeChange != null) {
            mSortType = type;
            mSortTypeChange.onSortTypeChange(type, false);
        }

        // Position 3 is the price tab, and selecting it shows the up arrow.
        if (3 == tab.getPosition() && tab.getCustomView() instanceof WNOfferTabPrice) {
            //如果点击的价格按钮，设置为价格选中状态
            ((WNOfferTabPrice) tab.getCustomView()).setState(true, true);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        // Leaving the price tab resets its arrow to the neutral icon.
        if (3 == tab.getPosition() && tab.getCustomView() instanceof WNOfferTabPrice) {
            //如果是价格按钮未选中，则重置价格按钮为：未选中状态
            ((WNOfferTabPrice) tab.getCustomView()).setState(false, false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        // Example: if mSortType is "pricedown", the type becomes "priceup" and the arrow points
        // up. Any other value, including the one set by onTabSelected, yields "pricedown" with the
        // arrow down.
        if (3 == tab.getPosition()) {
            //当价格按钮被重复选中时，则升序/降序切换
            boolean isSortUp = false;
            String type = "pricedown";
            if (TextUtils.equals("pricedown", mSortType)) {
                isSortUp = true;
                type = "priceup";
            }

            if (mSortTypeChange != null) {
                mSortType = type;
                mSortTypeChange.onSortTypeChange(type, false);
            }

            if (tab.getCustomView() instanceof WNOfferTabPrice) {
                //如果点击的价格按钮，设置为价格选中状态
                ((WNOfferTabPrice) tab.getCustomView()).setState(true, isSortUp);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_wn_offer_display_switch) {
            //点击了类型切换
            v.setSelected(!v.isSelected());
            if (null != mSortTypeChange) {
                mSortTypeChange.onSortTypeChange(null, true);
            }
        }

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_layout, this, true);
        mSwitchDisplay = (ImageButton) findViewById(R.id.widget_wn_offer_display_switch);
        mTabLayout = (TabLayout) findViewById(R.id.widget_wn_offer_sort_tab_layout);

        mSwitchDisplay.setOnClickListener(this);
        setUpTabLayout();
    }

    private void setUpTabLayout() {
        int normalColor = getResources().getColor(R.color.wn_offer_tab_text_color_normal);
        int selectColor = getResources().getColor(R.color.wn_offer_tab_text_color_select);
        //设置默认布局与模式
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //设置选中颜色
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.setTabTextColors(normalColor, selectColor);

        // Registers this view for the select, unselect and reselect callbacks.
        mTabLayout.setOnTabSelectedListener(this);
    }

    /**
     * 设置当前的选中index
     */
    public void setCurrentTabWithIndex(int index) {
        // Removing and re-adding all four tabs also replaces the price tab's custom view with a
        // new one, so its arrow starts neutral. The tab whose position equals index is added as
        // selected; for an index outside 0 to 3, every tab is added unselected.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_scope_tip),
                index == 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_new_tip),
                index == 1);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_sale_tip),
                index == 2);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(new WNOfferTabPrice(getContext())),
                index == 3);
    }

    public void setSortTypeChange(IonSortTypeChange typeChange) {
        this.mSortTypeChange = typeChange;
    }

    public interface IonSortTypeChange {
        /**
         * 排序类型变更
         *
         * @sortType 变更的类型，对于详情请查看：WNSortType
         * @isDisplayChange 需要变更列表的展示形式
         */
        void onSortTypeChange(String sortType, boolean isDisplayChange);
    }

}
