/*
 * Top bar for the offer page, built on WNBaseToolBar, whose overridden hooks give the layout id,
 * find the views, register listeners and handle menu clicks. setDisplayStateWithState switches
 * between two modes: a plain title, or a search box with a category button. A tap on the search
 * box or category button formats the tapped view's tag with mMemberId into a URL and opens
 * WNSearchActivity or WNCategoryActivity. Menu items either post a share event or forward to a URL
 * with an spm value attached.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.activity.WNCategoryActivity;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WNOfferToolBar extends WNBaseToolBar {

    private TextView mTitle;
    private TextView mSearchHint;
    private LinearLayout mSearchContainer;
    private ImageButton mCategory;

    public WNOfferToolBar(Context context) {
        super(context);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Both helpers run for every click; each checks the view id and ignores views that are not
        // its own.
        forward2SearchWithMemberId(v);
        forwardCategoryWithMemberId(v);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_wn_offer_more;
    }

    @Override
    public void findAllViewByIds() {
        mTitle = (TextView) findViewById(R.id.widget_wn_offer_navigator_title);
        // mBack and mMore are declared by WNBaseToolBar; here they are only looked up in this
        // layout.
        mBack = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_more);
        mCategory = (ImageButton) findViewById(R.id.widget_wn_offer_navigator_category);
        mSearchHint = (TextView) findViewById(R.id.widget_wn_offer_navigator_search_hint);
        mSearchContainer = (LinearLayout) findViewById(R.id.widget_wn_offer_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_offer_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        // Only the category button and the search box get this view as their click listener here.
        mCategory.setOnClickListener(this);
        mSearchContainer.setOnClickListener(this);
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        int itemId = item.getItemId();
        // preDealFinish marks an item fully handled without a URL. defaultUrl stays null for an
        // unknown item id, and then nothing happens.
        boolean preDealFinish = false;
        String defaultUrl = null;

        if (itemId == R.id.menu_wn_offer_card) {
            defaultUrl = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_offer_share) {
            //分享通过事件通知处理
            preDealFinish = true;
            // Share opens no page; the event goes to the default EventBus for whatever subscriber
            // handles "share".
            WNEventData eventData = new WNEventData("share");
            EventBus.getDefault().post(eventData);
        } else if (itemId == R.id.menu_wn_offer_order) {
            defaultUrl = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_offer_index) {
            defaultUrl = getResources().getString(R.string.wn_menu_index_url);
        }

        // Only items that produced a non-empty URL get the spm value and are forwarded, with null
        // as ForwardHelper's first argument.
        if (!preDealFinish && !TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = WNPageSpm.getUrlWithSpmValue(defaultUrl, "a262fh.11431653.0.0");
            ForwardHelper.forwardWithUrl(null, defaultUrl);
        }
    }

    public void setDisplayStateWithState(boolean isShowSearch, String title) {
        if (isShowSearch) {
            //搜索状态
            if (!TextUtils.isEmpty(title)) {
                mSearchHint.setText(title);
            } else {
                mSearchHint.setText(R.string.wn_please_input_key);
            }

            mTitle.setVisibility(GONE);
            mCategory.setVisibility(VISIBLE);
            mSearchContainer.setVisibility(VISIBLE);
        } else {
            //标题状态
            mTitle.setText(title);
            mTitle.setVisibility(VISIBLE);
            mCategory.setVisibility(GONE);
            mSearchContainer.setVisibility(GONE);
        }
    }

    private void forward2SearchWithMemberId(View v) {
        if (v.getId() == R.id.widget_wn_offer_navigator_search) {
            // The tag holds the URL pattern; without one, nothing opens.
            if (v.getTag() == null) {
                return;
            }

            Intent intent = new Intent(getContext(), WNSearchActivity.class);
            // The tag pattern is filled with mMemberId as in forwardCategoryWithMemberId. These
            // two use an spm value that differs from the one used for menu items.
            intent.putExtra("URL"
                    , WNPageSpm.getUrlWithSpmValue(String.format((String) v.getTag(), mMemberId),
                            "a262fh.11431035.0.0"));
            getContext().startActivity(intent);
        }

    }

    private void forwardCategoryWithMemberId(View v) {
        if (v.getId() == R.id.widget_wn_offer_navigator_category) {
            if (v.getTag() == null) {
                return;
            }

            Intent intent = new Intent(getContext(), WNCategoryActivity.class);
            intent.putExtra("URL"
                    , WNPageSpm.getUrlWithSpmValue(String.format((String) v.getTag(), mMemberId),
                            "a262fh.11431035.0.0"));
            getContext().startActivity(intent);
        }
    }

    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        String baseCardUrl = getResources().getString(R.string.wn_menu_card_url);
        String shop = "店铺名片";
        // UTF-8 is always supported by Java, but the checked exception is still declared and
        // passes up through dealWithMenuClick.
        shop = URLEncoder.encode(shop, "UTF-8");
        // The encoded text is appended after formatting, not placed inside the pattern, so its
        // percent escapes are never read as format specifiers.
        return String.format(baseCardUrl, mMemberId) + shop;
    }

}
