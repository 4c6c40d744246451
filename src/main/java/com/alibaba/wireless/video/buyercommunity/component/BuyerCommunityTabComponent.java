/*
 * Styles the tab bar of a tabbed page that is filled from tab data. It supplies the layout for
 * each tab item and a lazily loading staggered-layout fragment for each page. It restyles each
 * tab's custom view as selected or unselected. For the selected tab it posts a visibility event.
 */
package com.alibaba.wireless.video.buyercommunity.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

import de.greenrobot.event.EventBus;

public class BuyerCommunityTabComponent extends CTTabComponent {

    public BuyerCommunityTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.buyer_community_tab_layout;
    }

    /**
     * Depends on super.createView() having created mTabLayout and tabLayoutWrapper; only the
     * colours and the start and end padding are changed afterwards.
     */
    @Override
    protected View createView() {
        View view = super.createView();
        mTabLayout.setLineColor(Color.parseColor("#FFFFFF"));
        tabLayoutWrapper.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTabLayout.setTabPaddingStart(10);
        mTabLayout.setTabPaddingEnd(10);
        return view;
    }

    /**
     * Each call builds a new fragment, passing the layout type and lazy flag as string arguments.
     */
    @Override
    public CybertronFragment getCybertronFragment() {
        CyberDataTrackFragment cyberDataTrackFragment = new CyberDataTrackFragment();
        Bundle b = new Bundle();
        b.putString("pageLayoutType", "staggered");
        b.putString("isLazy", "true");
        cyberDataTrackFragment.setArguments(b);
        return cyberDataTrackFragment;
    }

    @Override
    protected void setTabItemStyle(int position, boolean isTopTabMode) {
        // Positions outside the tab data are ignored, so a tab with no matching data keeps its
        // current look.
        if (mData == null
                || mData.tabs == null
                || position >= mData.tabs.size()) {
            return;
        }
        CTTabDO tab = mData.tabs.get(position);
        Tab tabLayoutTab = mTabLayout.getTabAt(position);
        TabView mTabView = mTabLayout.getTabViewByIndex(position);

        mTabView.setBackgroundColor(Color.parseColor("#00000000"));

        // An existing custom view is reused; otherwise one is inflated against the tab view for
        // its layout params, without attaching, and is attached later by setCustomView.
        View mCustomView = tabLayoutTab.getCustomView();
        if (mCustomView == null) {
            if (getTabResID() == 0) {
                return;
            }
            mCustomView = LayoutInflater.from(mContext).inflate(getTabResID(), mTabView, false);
        }
        TextView mTextView = (TextView) mCustomView.findViewById(R.id.live_tab_textview);
        ImageView mBgView = (ImageView) mCustomView.findViewById(R.id.live_tab_bg);
        ImageView mIconView = (ImageView) mCustomView.findViewById(R.id.live_tab_icon);
        // The item layout must contain all three views; if any is missing, styling stops before
        // the event is posted.
        if (mTextView == null || mBgView == null || mIconView == null) {
            return;
        }
        setCustomTabView(mCustomView, position, isTopTabMode);
        // isTopTabMode marks the selected tab, so the event carries that tab's url.
        if (isTopTabMode) {
            // notify that the selected tab's page became visible
            EventBus.getDefault().post(new PageVisibleEvent(tab.url));
        }
        mTextView.setText(tab.title);
        // A null or malformed color string from tab data keeps the text's previous color.
        mTextView.setTextSize(tab.titleFontSize);
        if (isTopTabMode) {
            try {
                mTextView.setTextColor(Color.parseColor(tab.selectedTitleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            try {
                mTextView.setTextColor(Color.parseColor(tab.titleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Needed for a freshly inflated view; for a reused one it re-sets the same view.
        tabLayoutTab.setCustomView(mCustomView);
        // An empty type leaves any earlier tag on the tab unchanged.
        if (!TextUtils.isEmpty(tab.type)) {
            tabLayoutTab.setTag(tab.type);
        }
    }

}
