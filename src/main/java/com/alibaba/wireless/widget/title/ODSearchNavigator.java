/*
 * Search bar header that shows a rotating marquee of hint words and opens a search page when the
 * input text or search icon is tapped. setWord builds a new LiveMarqueeAdapter for the words and
 * hands it to the embedded MarqueeTimerContainer, so the marquee listener must be set before
 * setWord to reach that adapter. gotoSearch chooses its destination from the static config first,
 * then the link data, then a fixed default URL with the search spm appended. The spm values come
 * from setSpmc. Several base-class icon and badge hooks do nothing here.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.RedDot;

/**
 * 搜索框
 */
public class ODSearchNavigator extends BaseSearchNavigator implements View.OnClickListener {

    /**
     * The other two constructors delegate here, so init runs once per instance.
     */
    public ODSearchNavigator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ODSearchNavigator(Context context) {
        this(context, null);
    }

    public ODSearchNavigator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private AlibabaImageView mSearchGif;
    private ImageView mSearch;
    private RelativeLayout mSearchCenterArea;
    private TextView mTextView;


    private String spmC = "";// spm-c

    /**
     * These spm values are set only by setSpmc.
     */
    private String spmPhoto = "";// 以图搜图spm
    private String spmSearch = "";// 搜索Spm
    private String spmScan = "";// 扫一扫Spm
    private String spmWW = ""; //阿里旺旺 spm



    // 以图搜图spm
    private String spmPicture = "";

    public MarqueeTimerContainer mMarqueeTimerContainer;

    private String mQuantity = "";// 未读数量

    private String mLinkUrl = "";// 输入框搜索的url

    private boolean mPromotionState;
    /**
     * Static, so it is shared by every instance. When it is non-null with a search input URL, that
     * URL overrides every other search destination.
     */
    public static Config config;
    /**
     * Optional override for the search and scan links; when absent or empty, the fixed defaults
     * are used.
     */
    private HomeNavigatorLinkData linkData;

    /**
     * Only the input text and the search icon get this class as click listener; marquee rows
     * handle their own taps through the adapter.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.od_navigator_search_marquee, this);
        mSearch = (ImageView) findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);
        mSearchCenterArea = (RelativeLayout) findViewById(R.id.search_navigator_center);
        mTextView = (TextView) findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mMarqueeTimerContainer = (MarqueeTimerContainer)findViewById(R.id.marqueetimercontainer);
        mSearchGif = (AlibabaImageView)findViewById(R.id.search_navigator_center_search_gif);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the input text and the search icon lead to the same search navigation.
        if (i == R.id.search_navigator_center_input ||
                i == R.id.search_navigator_center_search) {
            gotoSearch();
        }
    }


    /**
     * config.scanLink is opened as given. Only the link-data or default URL gets spmScan appended.
     */
    private void goToScan() {

        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            String url;
            if (linkData != null && !TextUtils.isEmpty(linkData.getScanLink())) {
                url = linkData.getScanLink();
            } else {
                url = "http://scan.m.1688.com/index.htm";
            }
            url = SpmUtil.appendUriQuery(url, spmScan);

            Navn.from(getContext()).to(Uri.parse(url));
        }
    }


    private void gotoSearch() {
        // The click listener is told before navigation, and only when it, config and
        // config.searchItem are all non-null.
        if (mSearchClick != null && config != null && config.searchItem != null) {
            mSearchClick.onSearchClick(config.searchItem);
        }
        // This path skips the extras and the spm suffix, and returns before the default search
        // route.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }
        Intent intent = new Intent();
        // The extras carry the hint currently shown in mTextView and, when set, the link stored by
        // setLinkUrl under the searchTextView tag.
        intent.putExtra("from_home_searchbar", true);
        intent.putExtra("hintText", mTextView.getText().toString());
        if (mTextView.getTag(R.id.searchTextView) != null) {
            intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
        }
        String url;
        if (linkData != null && !TextUtils.isEmpty(linkData.getSearchLink())) {
            url = linkData.getSearchLink();
        } else {
            url = "http://search.m.1688.com/input/index.htm";
        }
        url = SpmUtil.appendUriQuery(url, spmSearch);
        Navn.from(getContext()).to(Uri.parse(url), intent);
        // Called after navigation so the transition just requested can be replaced.
        doIfCloseAnim(url);
    }

    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        // Only a context that is itself an Activity can have its transition overridden; other
        // contexts keep the default animation.
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim) && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // hide anim
            activity.overridePendingTransition(0, 0);
        }
    }


    public void setQuantity(String quantity) {

    }

    /**
     * Each spm-d value is the same spm-c combined with a fixed suffix. Call this before the
     * navigations so their links carry the derived values.
     */
    public void setSpmc(String spmc) {
        spmC = spmc;
        spmSearch = SpmUtil.appendSpmD(spmc, "sousuo");// 搜索Spm
        spmPhoto = SpmUtil.appendSpmD(spmc, "tusou");// 以图搜图spm
        spmScan = SpmUtil.appendSpmD(spmc, "saoma");// 扫一扫Spm
        spmWW = SpmUtil.appendSpmD(spmc, "wangwang");// 阿里旺旺 spm
        spmPicture = SpmUtil.appendSpmD(spmc, "picture");// 以图搜图spm
    }

    private JSONArray words;
    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener){
        this.listener = listener;
    }

    /**
     * Each call creates a new adapter, so the container rebuilds its views and restarts rotation.
     * The listener is captured now: a later setListener does not reach this adapter, and no config
     * is passed to it.
     */
    public void setWord(JSONArray words) {
        this.words = words;
        LiveMarqueeAdapter adapter = new LiveMarqueeAdapter();
        adapter.setData(words);
        if (listener != null) {
            adapter.setListener(listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(adapter);
    }

    private SearchNavigatorMarquee.OnSearchClickListener listener;

    /**
     * Sets an interval of Integer.MAX_VALUE; the container then shows at most two entries and
     * holds on the last one.
     */
    public void stopAnimator() {
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    @Override
    public void bindSearchLogo(String url) {

    }

    /**
     * Skips when unchanged. The stored tag is what gotoSearch sends as the searchLink extra.
     */
    public void setLinkUrl(String url) {
        if (TextUtils.equals(mLinkUrl, url)) {
            return;
        }
        mLinkUrl = url;
        mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    public void changeAllIconState(boolean needTransparent) {
        // Only the search icon's selected state changes.
        updateSearchState(needTransparent);
    }

    public void updateSearchState(boolean needTransparent) {
        mSearch.setSelected(needTransparent);
    }

    /**
     * 设置搜索icon可见
     *
     * @param drawable
     */
    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        // The drawable argument is ignored; the call only makes the search icon visible.
        mSearch.setVisibility(VISIBLE);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    public void setConfig(Config config) {

    }

    /**
     * 搜图icon
     */
    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        // do nothing
    }

    /**
     * 设置扫一扫Icon
     */
    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        // do nothing
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        // do nothing
    }

    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        boolean isSelected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(isSelected);
    }

    /**
     * setReddotNumSize 消息盒子红点
     */
    @Override
    public void setReddotNumSize(int num) {
        // do nothing
    }


    @Override
    public RedDot getmWWReddot() {
        // Always null here, so callers must cope with no red-dot view.
        return null;
    }

    // 变成吸顶的标题
    public void changeToTopDocker(int height, int margin) {
        // Uses the same value for the top and bottom margins.
        changeToTopDocker(height, margin, margin);
    }

    /**
     * The arguments are in dp and are converted with DisplayUtil. Height and margins are applied
     * only when the search area's params are LinearLayout params.
     */
    public void changeToTopDocker(int height, int topMargin, int bottomMargin) {
        if (mSearchCenterArea != null) {
            int mHeight = DisplayUtil.dipToPixel(height);
            int mTopMargin = DisplayUtil.dipToPixel(topMargin);
            int mBottomMargin = DisplayUtil.dipToPixel(bottomMargin);
            ViewGroup.LayoutParams lp = mSearchCenterArea.getLayoutParams();
            if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                lp.height = mHeight;
                ((LinearLayout.LayoutParams) lp).topMargin = mTopMargin;
                ((LinearLayout.LayoutParams) lp).bottomMargin = mBottomMargin;
            }
            // Re-layout so the changed params take effect.
            requestLayout();
        }
    }

    /**
     * Uses SearchNavigator's listener type, which receives config.searchItem in gotoSearch.
     */
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }

    private SearchNavigator.OnSearchClickListener mSearchClick;


    public interface OnSearchClickListener {
        public void onSearchClick(JSONObject data);
    }


    /**
     * Read at navigation time, so it can be set or replaced at any point before a tap.
     */
    public void setLinkData(HomeNavigatorLinkData linkData) {
        this.linkData = linkData;
    }
}
