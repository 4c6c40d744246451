/*
 * A storefront toolbar built on WNBaseToolBar: it supplies its layout, menu and view ids, and
 * handles the search and chat buttons. Overflow menu items map either to URLs, opened through
 * ForwardHelper with a fixed spm value appended, or to EventBus events for share and
 * add-to-desktop. The toolbar slides itself in and out with two animations that are loaded lazily
 * and cached. A shared flag makes any show or hide call a no-op while either animation runs. Chat
 * needs setLoginId to be called first, and search and card URLs use the inherited mMemberId.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WNIndexToolBar extends WNBaseToolBar implements View.OnClickListener {

    private ImageButton mWang;
    private TextView mSearch;
    private String mLoginId;


    private Animation mAnimationIn;
    private Animation mAnimationOut;
    /**
     * Becomes true when either animation starts and false when it ends; it is read by both show
     * and hidden.
     */
    private volatile boolean isAnimationIng;

    public WNIndexToolBar(Context context) {
        super(context);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running animation and drops the cached ones, so the next show or hide loads
        // and wires them again.
        clearAnimation();

        mAnimationIn = null;
        mAnimationOut = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then only the search and chat ids are matched here.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.widget_wn_navigator_search) {
            forward2SearchWithUrl(v);
        } else if (id == R.id.widget_wn_navigator_wang) {
            forward2WNWangXinWithLoginId(mLoginId);
        }
    }

    @Override
    public int getMenuResId() {
        return com.alibaba.mro.R.menu.menu_wn_index_more;
    }

    @Override
    public void findAllViewByIds() {
        mBack = (ImageButton) findViewById(R.id.widget_wn_navigator_back);
        mMore = (ImageButton) findViewById(R.id.widget_wn_navigator_more);

        mWang = (ImageButton) findViewById(R.id.widget_wn_navigator_wang);
        mSearch = (TextView) findViewById(R.id.widget_wn_navigator_search);
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.widget_wn_index_toolbar_layout;
    }

    @Override
    public void registerClickListener() {
        mWang.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        String url = null;
        boolean isSpecialMenu = false;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_wn_home_card) {
            url = buildCardUrlWithMemberId();
        } else if (itemId == R.id.menu_wn_home_share) {
            EventBus.getDefault().post(new WNEventData("share"));
            isSpecialMenu = true;
        } else if (itemId == R.id.menu_wn_home_index) {
            url = getResources().getString(R.string.wn_menu_index_url);
        } else if (itemId == R.id.menu_wn_home_order) {
            url = getResources().getString(R.string.wn_menu_order_url);
        } else if (itemId == R.id.menu_wn_home_wang) {
            url = getResources().getString(R.string.wn_menu_wang_url);
        } else if (itemId == R.id.menu_wn_home_feedback) {
            url = getResources().getString(R.string.wn_menu_feed_url);
        } else if (itemId == R.id.menu_wn_home_help) {
            url = getResources().getString(R.string.wn_menu_help_url);
        } else if (itemId == R.id.menu_wn_home_desktop) {
            EventBus.getDefault().post(new WNEventData("addDesktop"));
            isSpecialMenu = true;
        } else if (itemId == R.id.menu_wn_search) {
            UTLog.pageButtonClick("more_search");
            url = getResources().getString(R.string.wn_menu_search_url);
        }

        if (!isSpecialMenu && !TextUtils.isEmpty(url)) {
            ForwardHelper.forwardWithUrl(null, WNPageSpm.getUrlWithSpmValue(url, "a262gh.10415722.0.0"));
        }
    }

    public void show() {
        // The listener is attached once, when the animation is first loaded. It makes the view
        // VISIBLE at the animation's start, so the toolbar is seen while it slides in.
        if (getContext() == null) {
            return;
        }

        if (isAnimationIng) {
            /**
             * 如果当前有动画在执行，则不继续向下执行
             */
            return;
        }

        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new WNAnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationIng = true;
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationIng = false;
                }
            });
        }

        startAnimation(mAnimationIn);
    }

    public void hidden() {
        // The view becomes INVISIBLE only in onAnimationEnd, so it stays visible during the slide
        // out and keeps its layout space afterwards.
        if (getContext() == null) {
            return;
        }

        if (isAnimationIng) {
            /**
             * 如果当前有动画在执行，则不继续向下执行
             */
            return;
        }

        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new WNAnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationIng = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationIng = false;
                    setVisibility(View.INVISIBLE);
                }
            });
        }

        startAnimation(mAnimationOut);
    }

    private void forward2SearchWithUrl(View view) {
        // The search button's tag must be a String format, filled here with mMemberId; a view
        // without a tag makes this a no-op.
        if (view.getTag() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), WNSearchActivity.class);
        String url = String.format((String) view.getTag(), mMemberId);
        url = WNPageSpm.getUrlWithSpmValue(url, "a262gh.10415722.0.0");

        intent.putExtra("URL", url);
        getContext().startActivity(intent);
    }

    private void forward2WNWangXinWithLoginId(String loginId) {
        // Nothing happens for an empty loginId or a missing member service. If the logged-in
        // user's id equals loginId, a toast is shown instead of opening a chat with oneself.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }

        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
        if (aliMemberService == null) {
            return;
        }
        String memberId = aliMemberService.getUserId();
        if (!TextUtils.isEmpty(memberId) && TextUtils.equals(loginId, memberId)) {
            Toast.makeText(getContext(), R.string.wn_cant_profile_self, Toast.LENGTH_SHORT).show();
            return;
        }

        // The chat URL resource is formatted with loginId, tagged with the spm value, and opened
        // through the WW forwarding path with the "Shop" argument.
        String url = getResources().getString(R.string.wn_wang_chat_url);
        url = String.format(url, loginId);
        url = WNPageSpm.getUrlWithSpmValue(url, "a262gh.10415722.0.0");
        ForwardHelper.forwardWithUrlToWW(null, url, "Shop");

    }

    /**
     * The card URL resource is formatted with mMemberId, and then the fixed shop title is appended
     * after URL encoding in UTF-8. Java requires every platform to support UTF-8, so the declared
     * UnsupportedEncodingException does not arise for this charset.
     */
    private String buildCardUrlWithMemberId() throws UnsupportedEncodingException {
        String url = getResources().getString(R.string.wn_menu_card_url);
        url = String.format(url, mMemberId);
        String shopTitle = "店铺名片";
        url += URLEncoder.encode(shopTitle, "UTF-8");

        return url;
    }

    /**
     * Stores the id that a chat button click later uses; while it is unset or empty, that click
     * does nothing.
     */
    public void setLoginId(String loginId) {
        this.mLoginId = loginId;
    }
}
