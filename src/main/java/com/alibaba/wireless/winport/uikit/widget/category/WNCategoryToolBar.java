/*
 * Toolbar for the category page, built on WNBaseToolBar, which calls back into the overrides here
 * for the layout, the menu, view lookup and listener setup. Taps on the search box open
 * WNSearchActivity with a URL made from the box's tag and the shop's member id. Menu items either
 * post a share event or open a URL tagged with a fixed spm value through ForwardHelper. mBack,
 * mMore and mMemberId come from the base class.
 */
package com.alibaba.wireless.winport.uikit.widget.category;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WNCategoryToolBar extends WNBaseToolBar {

    private LinearLayout mSearchContainer;

    public WNCategoryToolBar(Context context) {
        super(context);
    }

    public WNCategoryToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNCategoryToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        forward2SearchWithMemberId(view);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_wn_offer_more;
    }

    @Override
    public void findAllViewByIds() {
        mBack = (ImageButton) findViewById(R.id.widget_wn_category_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_category_navigator_more);
        mSearchContainer = (LinearLayout) findViewById(R.id.widget_wn_category_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_category_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        mSearchContainer.setOnClickListener(this);
    }

    @Override
    public void dealWithMenuClick(final MenuItem item) throws Exception {
        final int itemId = item.getItemId();
        boolean isShare = false;
        String targetUrl = null;
        if (itemId == R.id.menu_wn_offer_card) {
            targetUrl = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_offer_share) {
            isShare = true;
            EventBus.getDefault().post(new WNEventData("share"));
        } else if (itemId == R.id.menu_wn_offer_order) {
            targetUrl = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_offer_index) {
            targetUrl = getResources().getString(R.string.wn_menu_index_url);
        }
        if (!isShare && !TextUtils.isEmpty(targetUrl)) {
            targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262fh.11431035.0.0");
            ForwardHelper.forwardWithUrl(null, targetUrl);
        }
    }

    /**
     * The card URL resource is a format string filled with mMemberId, and a fixed label,
     * URL-encoded as UTF-8, is appended after it.
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        final String originalUrl = getResources().getString(R.string.wn_menu_card_url);
        String encodeName = URLEncoder.encode("店铺名片", "UTF-8");
        return String.format(originalUrl, mMemberId) + encodeName;
    }

    private void forward2SearchWithMemberId(final View view) {
        if (view.getId() != R.id.widget_wn_category_navigator_search) return;
        // The search container's tag must hold a format string with a placeholder for the member
        // id; without a tag the tap does nothing.
        if (view.getTag() == null) return;
        Intent intent = new Intent(getContext(), WNSearchActivity.class);
        final String searchUrl = String.format((String) view.getTag(), mMemberId);
        intent.putExtra("URL", WNPageSpm.getUrlWithSpmValue(searchUrl, "a262fh.11431035.0.0"));
        getContext().startActivity(intent);
    }
}
