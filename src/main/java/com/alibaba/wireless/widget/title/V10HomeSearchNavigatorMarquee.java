/*
 * A search box used inside the home title bar, holding a scan icon, a search button, an input
 * text, a photo icon, a marquee of hint words, a marketing picture and a clickable background.
 * Clicks reach onClick, which dispatches to goToScan, gotoSearch or gotoPhotoSearch. Each gives an
 * Operate hook the first chance to take the click, then uses a link from the Config, and otherwise
 * opens a built-in address tagged with an spm value from setSpmc. Config is a static field, so the
 * value from the latest setConfig on any instance is what every instance's click handlers and
 * setWord read. The marquee container gets the config and a fresh adapter on each setWord call.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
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

import com.alibaba.fastjson.JSONArray;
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
import com.alibaba.wireless.widget.UriUtils;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.HashMap;

public class V10HomeSearchNavigatorMarquee extends BaseSearchNavigator implements View.OnClickListener {

    /**
     * Public so the enclosing title bar can change its switch interval directly.
     */
    public MarqueeTimerContainer mMarqueeTimerContainer;
    private ImageView mScan;
    private TextView mSearch;
    private ImageView mPhoto;
    private TextView mTextView;
    private AlibabaImageView mSearchGif;
    private SearchNavigatorMarquee.OnSearchClickListener listener;
    private AlibabaImageView mPicArea;
    private RelativeLayout mSearchCenterArea;
    private View mScanArea;

    /**
     * Optional; when null every click goes straight to the config or default navigation.
     */
    private Operate mOperate;
    public static Config config;

    private boolean mPromotionState;

    /**
     * All spm values stay empty strings until setSpmc is called, so the default addresses get an
     * empty spm before that.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture = "";
    private SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener;

    private SearchNavigator.OnSearchClickListener mSearchClick;
    private ImageView bgImageView;

    /**
     * Each method returns true when the host has handled the action itself, which ends the click;
     * false lets the built-in navigation continue.
     */
    public interface Operate {
        boolean customToScan();

        boolean customSearch();

        boolean customPhotoSearch();
    }

    public interface OnSearchClickListener {
        public void onSearchClick(JSONObject wirelessOption);
    }

    public interface OnSearchBgClickListener {
        void onSearchBgClick();
    }

    public V10HomeSearchNavigatorMarquee(Context context) {
        this(context, null);
    }

    public V10HomeSearchNavigatorMarquee(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10HomeSearchNavigatorMarquee(@NonNull Context context, @Nullable AttributeSet attrs,
                                         @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v10_navigator_search_marquee, this);
        mScan = (ImageView) findViewById(R.id.search_navigator_scan);
        // The icon and its larger click area both lead to goToScan, so a tap on either one behaves
        // the same.
        mScan.setOnClickListener(this);

        mScanArea = findViewById(R.id.search_navigator_scan_click_area);
        mScanArea.setOnClickListener(this);

        mSearch = (TextView) findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);

        mPhoto = (ImageView) findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);
        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center);
        mTextView = (TextView) findViewById(R.id.search_navigator_center_input);

        mTextView.setOnClickListener(this);
        mPicArea = (AlibabaImageView) findViewById(R.id.pic_hole);


        mMarqueeTimerContainer = (MarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);
        mSearchGif = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_gif);
        bgImageView = (ImageView) findViewById(R.id.search_navigator_center_bg);
        // A tap on the background does nothing unless a background listener has been set.
        bgImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBgClickListener != null) {
                    mBgClickListener.onSearchBgClick();
                }

            }
        });

        // Starts with the grey scan and photo artwork; the set*IconDrawable methods replace it
        // later.
        mScan.setBackground(getResources().getDrawable(R.drawable.saoma_gray));
        mPhoto.setImageResource(R.drawable.v10_search_photo_gray);


    }

    @Override
    public void bindSearchLogo(String searchLogo) {

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Dispatches by view id; the input text and the search button share one path.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_navigator_scan) {
            goToScan();
        } else if (v.getId() == R.id.search_navigator_center_input || v.getId() == R.id.search_navigator_center_search) {
            gotoSearch();
        } else if (v.getId() == R.id.search_navigator_center_photo_search) {
            gotoPhotoSearch();
        } else if (v.getId() == R.id.search_navigator_scan_click_area) {
            goToScan();
        }
    }


    /**
     * Picture binding is posted to Handler_ and reads the marketing image URL and link from the
     * config passed in. A null config still reaches the background branch and is passed on to the
     * marquee container.
     */
    public void setConfig(Config config) {
        this.config = config;
        if (config != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    String imageUrl = config.activityMarketingImgUrl;
                    bindPicture(imageUrl, config.activityMarketingLink);
                }
            });


        }

        // Quantity is applied only when the config has a search item.
        if (config != null && config.searchItem != null) {
            setQuantity(config.getQuantity());
        }
        // White style and daily style differ only in the background drawable; the search button
        // gets the same drawable in both. View.setBackground exists from Jelly Bean, hence the
        // version check.
        if (config != null && config.isWhiteStyle()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_dacu));
                mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_daily));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_daily));
                bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_daily));
            }
        }

        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }


    public void setOperate(Operate operate) {
        this.mOperate = operate;
    }



    private void goToScan() {
        // Order is Operate hook, then the configured scan link, then the default scan address with
        // spmScan appended.
        if (mOperate != null && mOperate.customToScan()) {
            return;
        }

        if (config != null && !TextUtils.isEmpty(config.scanLink)) {

            Navn.from(getContext()).to(Uri.parse(config.scanLink));
            return;
        }

        String url = "http://scan.m.market.example/index.htm";
        Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery(url, spmScan)));

    }

    /**
     * Order is Operate hook, then the config's search input URL, then the current hint from
     * HintManager, then the default search address.
     */
    private void gotoSearch() {
        if (mOperate != null && mOperate.customSearch()) {
            return;
        }

        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from_home_searchbar", true);

        if (mTextView.getTag(R.id.searchTextView) != null) {
            intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
        }

        // The current hint is used as the search URL when one exists.
        String inputurl = HintManager.getInstance().getHint();
        if (!TextUtils.isEmpty(inputurl)) {
            // Reads the hint's spm query value, appends the "search" segment through
            // SpmUtil.appendSpmD and writes it back as the spm parameter.
            String spm = UriUtils.getURLParamValue(inputurl, "spm");
            spm = SpmUtil.appendSpmD(spm, "search");
            inputurl = UriUtils.inputURL(inputurl, "spm", spm);
        } else {
            String url = "http://search.m.market.example/input/index.htm";
            inputurl = url;
        }
        if (mSearchClick != null) {
            // The listener receives HintManager's track info before navigation starts.
            mSearchClick.onSearchClick(HintManager.getInstance().getTrackInfo());
        }
        Nav.from(null).to(Uri.parse(inputurl));
        // The animation check is run on the default search address with spmSearch appended, not on
        // inputurl.
        doIfCloseAnim(SpmUtil.appendUriQuery("http://search.m.market.example/input/index.htm", spmSearch));
    }

    private void goToActive() {
        // Logs the picture click, then navigates only when the config has a marketing link; with
        // no link the click is only logged.
        UTLog.pageButtonClick("search_pic_activity");

        if (config != null && !TextUtils.isEmpty(config.activityMarketingLink)) {
            Navn.from(getContext()).to(Uri.parse(config.activityMarketingLink));
        }

    }

    /**
     * Turns off the transition only when the URL has a showAnim value that is not "true", ignoring
     * case. For example showAnim=false or showAnim=0 gives no animation, while showAnim=TRUE or no
     * showAnim keeps the default. The override needs an Activity context.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }

    }


    private void gotoPhotoSearch() {
        // Unlike scan and search, the click is logged before the Operate hook, so it is counted
        // even when the host takes the click.
        UTLog.pageButtonClick("search_pic_takephoto");
        if (mOperate != null && mOperate.customPhotoSearch()) {
            return;
        }

        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
            return;
        }

        String url = "http://photosearch.market.example/index.htm";
        Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery(url, spmPhoto)));
    }

    private void goToWW() {
        // Tracks the click with the wangwang spm as spm-cnt and marks its source as custom, then
        // opens the configured link or the default chat address.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm-cnt", spmWW);
        map.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", map);
        if (config != null && !TextUtils.isEmpty(config.wwLink)) {
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
            return;
        }

        String url = "http://chat.m.market.example/mainActivity.html";
        Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery(url, spmWW)));
    }


    /**
     * Derives one spm value for each target by appending a fixed segment to the given value. These
     * feed the default addresses and the search tracking.
     */
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        spmSearch = SpmUtil.appendSpmD(spmc, "search");
        spmPhoto = SpmUtil.appendSpmD(spmc, "tusou");
        spmScan = SpmUtil.appendSpmD(spmc, "saoma");
        spmWW = SpmUtil.appendSpmD(spmc, "wangwang");
        spmPicture = SpmUtil.appendSpmD(spmc, "picture");
    }

    public void bindPicture(String imageUrl, final String activityMarketingLink) {

        // The picture shows only when both the image URL and the link are non-empty; otherwise it
        // is hidden and no listener is set.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(activityMarketingLink)) {
            mPicArea.setVisibility(GONE);
            return;
        }

        // The click handler captures the link given in this call, so a later bind with a new link
        // replaces the handler.
        mPicArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("search_active_link");
                Navn.from(getContext()).to(Uri.parse(activityMarketingLink));
            }
        });

        // An exposure is logged on each successful bind, not only the first.
        UTLog.viewExpose("search_active_button");

        mPicArea.setVisibility(VISIBLE);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mPicArea, imageUrl);


    }



    public void prepareWWIcon(boolean hasPromotion) {
        // The flag is stored, but changeIcon turns the marquee icon red whatever value is passed.
        this.mPromotionState = hasPromotion;
        changeIcon();
    }

    private void changeIcon() {
        mMarqueeTimerContainer.setIconRed();

    }

    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
        this.listener = listener;
    }

    public void setWord(JSONArray word) {
        // Builds a new adapter on each call from the static config and the given words, replacing
        // the container's previous adapter. The listener is attached only if it was set earlier.
        LiveMarqueeAdapter marqueeAdapter = new LiveMarqueeAdapter();
        marqueeAdapter.setConfig(config);
        marqueeAdapter.setData(word);
        if (listener != null) {
            marqueeAdapter.setListener(listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(marqueeAdapter);
    }

    public void stopAnimator() {
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    public void setQuantity(String quantity) {

    }

    private String mQuantity = "";
    private String mLinkUrl = "";

    /**
     * An unchanged URL is ignored; null counts as a URL here and is stored like one. The tag
     * is read by gotoSearch as the searchLink extra.
     */
    public void setLinkUrl(String linkUrl) {
        if (TextUtils.equals(this.mLinkUrl, linkUrl)) {
            return;
        }
        this.mLinkUrl = linkUrl;
        mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    public void hidePhotoSearch() {
        mPhoto.setVisibility(View.GONE);
    }

    public void showPhotoSearch() {
        mPhoto.setVisibility(View.VISIBLE);
    }

    public void changeAllIconState(boolean selected) {
        // Scan only becomes visible here; only search and photo take the selected state.
        updateScanState(selected);
        updateSearchState(selected);
        updatePhotoState(selected);
    }

    public void updateScanState(boolean selected) {
        mScan.setVisibility(VISIBLE);

    }

    public void updateSearchState(boolean selected) {
        mSearch.setSelected(selected);

    }

    public void updatePhotoState(boolean selected) {
        mPhoto.setSelected(selected);

    }

    @Override
    public void setReddotNumSize(int numSize) {
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        // Setting an icon also makes it visible, even after hidePhotoSearch.
        mPhoto.setVisibility(VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(VISIBLE);
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        // Only makes the search button visible; the drawable argument is not applied.
        mSearch.setVisibility(VISIBLE);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
    }

    /**
     * Re-applies the view's selected flag after the swap, so the new state list shows the item for
     * the current state.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        boolean isSelected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelected);
    }


    public void changeToTopDocker(int height, int dockerTopmargin) {
        // Uses the same margin above and below.
        changeToTopDocker(height, dockerTopmargin, dockerTopmargin);

    }

    /**
     * The three arguments are dp and are turned into pixels. They are applied only when the centre
     * area has LinearLayout params; requestLayout runs either way.
     */
    public void changeToTopDocker(int height, int topMargin, int bottomMargin) {
        if (mSearchCenterArea != null) {
            int heightPixel = DisplayUtil.dipToPixel(height);
            int topMarginPixel = DisplayUtil.dipToPixel(topMargin);
            int bottomMarginPixel = DisplayUtil.dipToPixel(bottomMargin);
            ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                params.height = heightPixel;
                ((LinearLayout.LayoutParams) params).topMargin = topMarginPixel;
                ((LinearLayout.LayoutParams) params).bottomMargin = bottomMarginPixel;
            }
            requestLayout();
        }
    }

    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    @Override
    public RedDot getmWWReddot() {
        // This navigator has no red-dot view, so callers always get null.
        return null;
    }

    public void setmBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener) {
        this.mBgClickListener = mBgClickListener;
    }
}
