/*
 * A search bar view with scan, search, photo-search and chat buttons, a text box and an optional
 * marketing picture. Every button click goes through onClick, which routes by view id to a goto
 * method. Each goto method prefers a link from Config and otherwise falls back to a fixed URL
 * tagged with a per-button spm value. Those spm values start empty and are only filled by setSpmc,
 * so it should be called before clicks arrive. setQuantity and setLinkUrl write the text box's
 * text and tag, and gotoSearch reads them back when building its fallback intent. Icon setters
 * swap drawables while keeping each icon's selected state, which changeAllIconState toggles.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 搜索栏目
 */

public class SearchNavigator extends BaseSearchNavigator implements View.OnClickListener {

    private ImageView mScan;
    private ImageView mSearch;
    private ImageView mPhoto;

    private OnSearchClickListener mSearchClick;

    /**
     * Null until setConfig; each navigation path checks for null and falls back to its built-in
     * URL.
     */
    private Config config;

    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture = "";

    /**
     * Last text applied to the text box, kept so that repeating the same value skips setText.
     */
    private String mQuantity = "";
    private String mLinkUrl = "";
    private AlibabaImageView mSearchGif;
    private TextView mTextView; // 搜索框
    private AlibabaImageView mPicArea;
    private View mWWArea;
    private ImageView mWWIcon;
    private RedDot mWWReddot;
    /**
     * Written by prepareWWIcon; it decides whether the chat area is shown.
     */
    private boolean mPromotionState;

    private RelativeLayout mSearchCenterArea;

    public SearchNavigator(Context context) {
        this(context, null);
    }

    public SearchNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNavigator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Click listeners go on the scan icon, search icon, photo icon, text box and the whole chat
     * area. The chat icon and its red dot are not clickable on their own; clicks on them are
     * handled by the area around them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search, this);
        mScan = (ImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);
        mSearch = (ImageView)findViewById(R.id.search_navigator_center_search);
        mSearchGif = findViewById(R.id.search_navigator_center_search_gif);
        mSearch.setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);
        mSearchCenterArea = (RelativeLayout)findViewById(R.id.search_navigator_center);
        mTextView = (TextView)findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mPicArea = findViewById(R.id.pic_hole);
        mWWArea = findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mWWIcon = (ImageView)findViewById(R.id.search_navigator_ww_icon);
        mWWReddot = (RedDot)findViewById(R.id.search_navigator_ww_red_dot);
    }

    @Override
    public void bindSearchLogo(String url) {
        mSearchGif.setVisibility(View.VISIBLE);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mSearchGif, url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler_.getInstance().removeCallbacks(mGifClearRunnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_input || v.getId() == R.id.search_navigator_center_search) {
            gotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_photo_search) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_ww_area) {
            goToWW();
        }
    }

    public void setConfig(final Config config) {
        this.config = config;
        if (config != null) {
            // Binding the picture is posted to run later instead of running inline. The config
            // passed in is captured as a final local, so a later setConfig call does not change
            // what this run binds.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    bindPicture(config.activityMarketingImgUrl, config.activityMarketingLink);
                }
            });
        }
        // The box text is updated only when the config has a searchItem; otherwise the earlier
        // text stays.
        if (config != null && config.searchItem!= null ) {
            setQuantity(config.getQuantity());
        }
    }

    private void goToScan() {
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://scan.m.1688.com/index.htm", spmScan)));
        }
    }

    private void gotoSearch() {
        // The listener is told only when both it and config.searchItem exist. Navigation below
        // happens either way.
        if (mSearchClick != null) {
            if (config != null && config.searchItem != null) {
                mSearchClick.onSearchClick(config.searchItem);
            }
        }
        // The fallback intent carries the box's current text as the hint, plus the link tag set by
        // setLinkUrl when there is one. doIfCloseAnim runs right after navigating so that it can
        // override the transition just started.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            intent.putExtra("hintText", mTextView.getText().toString());
            if (mTextView.getTag(R.id.searchTextView) != null) {
                intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
            }
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm", spmSearch)), intent);
            doIfCloseAnim(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm", spmSearch));
        }
    }

    /**
     * 如果url中显式给出了showAnim且不为true，就把转场动画关了
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Examples: a URL with "?showAnim=false" turns the transition off; "showAnim=TRUE" or no
        // showAnim parameter keeps it. This only works when the context is an Activity.
        String showAmi = Uri.parse(url).getQueryParameter("showAnim");
        if (TextUtils.isEmpty(showAmi)) {
            return;
        }
        if ("true".equalsIgnoreCase(showAmi)) {
            return;
        } else {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }
    }

    private void gotoPhotoSearch() {
        // The click is logged before navigating, whichever target is used.
        UTLog.pageButtonClick("search_pic_takephoto");
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
        } else {
            Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery("http://photosearch.1688.com/index.htm", spmPhoto)));
        }
    }

    private void goToWW() {
        // The chat area's spm value is sent as the tracking source before navigating.
        HashMap<String, String> ut = new HashMap<>();
        ut.put("spm-cnt", spmWW);
        ut.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", ut);
        if (config != null && !TextUtils.isEmpty(config.wwLink)) {
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://wangwang.m.1688.com/mainActivity.html", spmWW)));
        }
    }

    private Runnable mGifClearRunnable = new Runnable() {
        @Override
        public void run() {
            mSearchGif.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Builds five button spm values from one C segment, each with its own D segment added by
     * SpmUtil.appendSpmD. Until this runs, every fallback URL gets an empty spm value.
     */
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        spmSearch = SpmUtil.appendSpmD(this.spmC, "sousuo");
        spmPhoto = SpmUtil.appendSpmD(this.spmC, "tusou");
        spmScan = SpmUtil.appendSpmD(this.spmC, "saoma");
        spmWW = SpmUtil.appendSpmD(this.spmC, "wangwang");
        spmPicture = SpmUtil.appendSpmD(this.spmC, "picture");
    }

    public void bindPicture(final String imageUrl, final String activityMarketingLink) {
        // Both the image URL and the link are needed; if either one is empty, the picture is
        // hidden. On click, spmPicture is added to the link's query.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(activityMarketingLink)) {
            mPicArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery(activityMarketingLink, spmPicture)));
                }
            });
            mPicArea.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mPicArea, imageUrl);
        } else {
            mPicArea.setVisibility(View.GONE);
        }
    }

    public void prepareWWIcon(boolean promotionState) {
        mPromotionState = promotionState;
        // Shown only when promotionState is true. If the area has not been measured yet (height
        // 0), measure(0, 0) measures it with an unspecified size, and a layout is requested so the
        // change shows.
        mWWArea.setVisibility(mPromotionState ? View.VISIBLE : View.GONE);
        if (mWWArea.getMeasuredHeight() == 0) {
            mWWArea.measure(0, 0);
            mWWArea.requestLayout();
        }
        // Subscribers get this bar's red dot when promotion is on and null otherwise.
        EventBus.getDefault().post(new WWRedDotUpdateEvent(promotionState ? mWWReddot : null));
    }

    @Override
    public void setReddotNumSize(int size) {
        mWWReddot.setNumSize(size);
    }

    @Override
    public RedDot getmWWReddot() {
        return mWWReddot;
    }

    public void setQuantity(String quantity) {
        // An equal value returns early, so the text box is not rewritten.
        if (mQuantity.equals(quantity)) {
            return;
        }
        mQuantity = quantity;
        mTextView.setText(mQuantity);
    }

    public void setLinkUrl(String linkUrl) {
        // TextUtils.equals treats two nulls as equal. The link is stored as a tag on the text box,
        // and gotoSearch reads it as searchLink.
        if (TextUtils.equals(mLinkUrl, linkUrl)) {
            return;
        }
        mLinkUrl = linkUrl;
        mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    public void hidePhotoSearch() {
        mPhoto.setVisibility(GONE);
    }

    /**
     * Sets the selected flag on all four icons; the state-list drawables given to the icon setters
     * choose their image from this flag.
     */
    public void changeAllIconState(boolean selected) {
        updateScanState(selected);
        updateSearchState(selected);
        updatePhotoState(selected);
        updateWWState(selected);
    }

    public void updateScanState(boolean selected) {
        mScan.setSelected(selected);
    }

    public void updateSearchState(boolean selected) {
        mSearch.setSelected(selected);
    }

    public void updatePhotoState(boolean selected) {
        mPhoto.setSelected(selected);
    }

    public void updateWWState(boolean selected) {
        mWWIcon.setSelected(selected);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable onDrawable) {
        updateIconDrawable(mScan, onDrawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable onDrawable) {
        updateIconDrawable(mSearch, onDrawable);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable onDrawable) {
        updateIconDrawable(mPhoto, onDrawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable onDrawable) {
        updateIconDrawable(mWWIcon, onDrawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    private void updateIconDrawable(ImageView iconView, StateListDrawable onDrawable) {
        // The selected flag is read before the new drawable is set and applied again afterwards,
        // so the icon keeps its look across the swap.
        boolean selected = iconView.isSelected();
        iconView.setImageDrawable(onDrawable);
        iconView.setSelected(selected);
    }

    public void changeToTopDocker(int heightDp, int topDp) {
        // Uses topDp for the bottom margin too, giving equal vertical margins.
        changeToTopDocker(heightDp, topDp, topDp);
    }

    /**
     * Example: (36, 8, 4) sets a 36dp height, an 8dp top margin and a 4dp bottom margin, each
     * converted to pixels. Sizes apply only when the search area's params are
     * LinearLayout.LayoutParams; requestLayout is still called when they are not.
     */
    public void changeToTopDocker(int heightDp, int topDp, int bottomDp) {
        if (mSearchCenterArea != null) {
            int height = DisplayUtil.dipToPixel(heightDp);
            int top = DisplayUtil.dipToPixel(topDp);
            int bottom = DisplayUtil.dipToPixel(bottomDp);
            ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                params.height = height;
                ((LinearLayout.LayoutParams) params).topMargin = top;
                ((LinearLayout.LayoutParams) params).bottomMargin = bottom;
            }
            requestLayout();
        }
    }

    public void setmSearchClick(OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    public interface OnSearchClickListener{
        /**
         * Receives config.searchItem, and only when a config with a non-null searchItem has been
         * set.
         */
        void onSearchClick(JSONObject data);
    }
}
