/*
 * Builds the home-page search bar, routes its taps to navigation, and hosts a rotating marquee of
 * search words. The static config supplies link targets, the white or red styling and the marquee
 * data, so setConfig should run before taps or setWord depend on it. setSpmc derives one tracking
 * code per button, and that code is added to the fallback URLs when config gives no link. Dark and
 * light icons switch through each view's selected state, which lets a StateListDrawable pick its
 * matching image.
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
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.UriUtils;
import com.alibaba.wireless.widget.view.RedDot;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 首页滚动的搜索框
 */
public class SearchNavigatorMarquee extends BaseSearchNavigator implements View.OnClickListener{

    private ImageView mScan;
    private TextView mSearch;
    private ImageView mPhoto;
    private View mWWArea;
    private ImageView mWWIcon;
    private RedDot mWWReddot;

    /**
     * All tracking codes start empty until setSpmc runs, and with an empty code
     * SpmUtil.appendUriQuery returns the fallback URL unchanged.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture = "";

    private RelativeLayout mSearchCenterArea;

    private TextView mTextView;
    private AlibabaImageView mPicArea;
    /**
     * Static field, so every instance of this view shares the last config passed to setConfig, and
     * the marquee adapter reads it in setWord.
     */
    public static Config config = null;
    private boolean mPromotionState;
    public MarqueeTimerContainer mMarqueeTimerContainer;
    private String mQuantity = "";
    /**
     * Starts as an empty string, so a first setLinkUrl with an empty link does nothing and leaves
     * the tag unset.
     */
    private String mLinkUrl = "";

    private AlibabaImageView mSearchGif;
    private ImageView bgImageView;

    public SearchNavigatorMarquee(Context context) {
        this(context,null);
    }

    public SearchNavigatorMarquee(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchNavigatorMarquee(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    /**
     * Inflates the marquee layout into this view and wires the click handlers.
     */
    private void init(){
        // The layout is inflated with this view as its root, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search_marquee, this);
        mScan = findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);

        mSearch = findViewById(R.id.search_navigator_center_search);
        mSearch.setOnClickListener(this);

        mPhoto = findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);

        mSearchCenterArea = findViewById(R.id.search_navigator_center);

        mTextView = findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);

        mPicArea = findViewById(R.id.pic_hole);

        mWWArea = findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mWWIcon = findViewById(R.id.search_navigator_ww_icon);
        mWWReddot = findViewById(R.id.search_navigator_ww_red_dot);

        mMarqueeTimerContainer = (MarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);

        mSearchGif = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_gif);
        bgImageView = (ImageView) findViewById(R.id.search_navigator_center_bg);
        // Taps on the background image are passed on only when a background listener has been set
        // and are dropped otherwise.
        bgImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBgClickListener!=null){
                    mBgClickListener.onSearchBgClick();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The input text and the search button both lead to gotoSearch, and a click from any other
        // id does nothing.
        if(v.getId() == R.id.search_navigator_scan){
            goToScan();
        }else if(v.getId() == R.id.search_navigator_center_input || v.getId() == R.id.search_navigator_center_search){
            gotoSearch();
        }else if(v.getId() == R.id.search_navigator_center_photo_search){
            gotoPhotoSearch();
        }else if(v.getId() == R.id.search_navigator_ww_area){
            goToWW();
         }
    }

    public void setConfig(final Config config){
        this.config = config;
        if(config != null){
            // The marketing picture is bound later through Handler_ instead of during this call,
            // and it reads the config captured here.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    bindPicture(config.activityMarketingImgUrl, config.activityMarketingLink);
                }
            };
            Handler_.getInstance().post(runnable);
        }

        if(config != null && config.searchItem != null){
            setQuantity(config.getQuantity());
        }

        // The backgrounds change only on API 16 and up, where View.setBackground exists; below
        // that the layout's default drawables stay, a null config included.
        if (config != null && config.isWhiteStyle()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mScan.setBackground(getResources().getDrawable(R.drawable.v9_saoma_white));
                bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_dacu));
                mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_dacu));
                mPhoto.setImageResource(R.drawable.v9_search_photo_red);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mScan.setBackground(getResources().getDrawable(R.drawable.v9_saoma_red));
                mSearch.setBackground(getResources().getDrawable(R.drawable.navigator_search_text_bg_daily));
                bgImageView.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_daily));
                mPhoto.setImageResource(R.drawable.v9_search_photo_black);
            }
        }

        // The marquee receives the same config even when it is null.
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }

    private OnSearchClickListener listener;

    public void setQuantity(String quantity) {
	}

	//跳转扫一扫
    private void goToScan(){
        // A configured scan link wins; otherwise the fallback URL is opened with spmScan set as
        // its spm parameter.
        if(config != null && !TextUtils.isEmpty(config.scanLink)){
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
            return;
        }

        String url = "http://scan.m.1688.com/index.htm";
        url = SpmUtil.appendUriQuery(url, spmScan);
        Navn.from(getContext()).to(Uri.parse(url));
    }

    //进入搜索页
    private void gotoSearch(){
        // The search-click callback fires before any navigation, whichever URL is opened next.
        if(mSearchClick != null && config != null && config.searchItem != null) {
    		mSearchClick.onSearchClick(config.searchItem);
    	}

        // A configured input URL is opened directly, and its own showAnim parameter decides
        // whether the transition is suppressed.
        if(config != null && !TextUtils.isEmpty(config.getSearchInputUrl())){
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("from_home_searchbar",true);
        if (mTextView.getTag(R.id.searchTextView) != null) {
        	intent.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
        }
        
        // When a hint URL exists, the last segment of its spm is replaced: spm "a.b.c.d" becomes
        // "a.b.c.search".
        String searchUrl = HintManager.getInstance().getHint();

        if (!TextUtils.isEmpty(searchUrl)) {
            String spmValue = UriUtils.getURLParamValue(searchUrl, "spm");
            spmValue = SpmUtil.appendSpmD(spmValue, "search");
            searchUrl = UriUtils.inputURL(searchUrl, "spm", spmValue);
        } else {
            searchUrl = "http://search.m.1688.com/input/index.htm";
        }

        Nav.from(null).to(Uri.parse(searchUrl));
        // The animation check runs on the default input URL with spmSearch added, not on the URL
        // that was just opened.
        searchUrl = "http://search.m.1688.com/input/index.htm";
        searchUrl = SpmUtil.appendUriQuery(searchUrl, spmSearch);
        doIfCloseAnim(searchUrl);
    }
    
    private void goToActive(){
    	UTLog.pageButtonClick("search_pic_activity");
    	if(config != null && !TextUtils.isEmpty(config.activityMarketingLink)){
    		Navn.from(getContext()).to(Uri.parse(config.activityMarketingLink));
            return;
    	}
    }

    /**
     * The transition is removed only when showAnim is present and not "true" in any case:
     * showAnim=false gives overridePendingTransition(0,0), while a missing parameter keeps the
     * default animation. This needs an Activity context.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim)) {
            if (!"true".equalsIgnoreCase(showAnim)) {
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * The click is logged before navigation, so it is recorded for both the configured link and
     * the fallback.
     */
    private void gotoPhotoSearch(){
        UTLog.pageButtonClick("search_pic_takephoto");
        if(config != null && !TextUtils.isEmpty(config.photoSearchLink)){
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
            return;
        }

        String url = "http://photosearch.1688.com/index.htm";
        Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery(url, spmPhoto)));
    }

    /**
     * The click is logged with spmWW as spm-cnt before either link is followed.
     */
    private void goToWW(){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("spm-cnt", spmWW);
        args.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww",args);

        if(config != null && !TextUtils.isEmpty(config.wwLink)){
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
            return;
        }
        Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://wangwang.m.1688.com/mainActivity.html",spmWW)));
    }

    /**
     * Each button code is spmC with its last segment replaced: spmC "a.b.c.d" gives spmScan
     * "a.b.c.saoma". An empty spmC leaves every code empty.
     */
    public void setSpmc(String s){
        spmC = s;
        spmSearch = SpmUtil.appendSpmD(spmC,"search");
        spmPhoto = SpmUtil.appendSpmD(spmC,"tusou");
        spmScan = SpmUtil.appendSpmD(spmC,"saoma");
        spmWW = SpmUtil.appendSpmD(spmC,"wangwang");
        spmPicture = SpmUtil.appendSpmD(spmC,"picture");
     }
    
    /**
     * The picture is shown and made clickable only when both the image URL and the link are
     * non-empty; otherwise it is hidden and any earlier click listener stays attached.
     */
    public void bindPicture(String url,final String activityMarketingLink){
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(activityMarketingLink)){
			mPicArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UTLog.pageButtonClick("search_active_link");
			    	Navn.from(getContext()).to(Uri.parse(activityMarketingLink));
				}
			});
			UTLog.viewExpose("search_active_button");

            mPicArea.setVisibility(VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mPicArea, url);
		} else {
            mPicArea.setVisibility(GONE);
        }
	}

    /**
     * isRed shows or hides the chat area, and the event carries the red dot only when the area is
     * shown, or null when it is hidden.
     */
    public void prepareWWIcon(final boolean isRed){
        mPromotionState = isRed;
        mWWArea.setVisibility(isRed ? View.VISIBLE : View.GONE);

        // When the area has never been measured, it is measured with unspecified specs so that its
        // height is known before layout.
        if (mWWArea .getMeasuredHeight() == 0) {
            mWWArea.measure(0, 0);
            mWWArea.requestLayout();
        }
        EventBus.getDefault().post(new WWRedDotUpdateEvent(isRed ? mWWReddot : null));
        changeIcon();
    }

    private void changeIcon(){
        // setIconRed is called whatever the value of isRed.
        mMarqueeTimerContainer.setIconRed();
    }

    @Override
    public void setReddotNumSize(int num) {
        mWWReddot.setNumSize(num);
    }

    @Override
    public RedDot getmWWReddot(){
        return mWWReddot;
    }

    public void setListener(OnSearchClickListener onSearchClickListener){
        listener = onSearchClickListener;
    }

    /**
     * Each call builds a new adapter from the current static config, so words set before setConfig
     * use the older config. The click listener is attached only if one was set.
     */
    public void setWord(JSONArray array){
        LiveMarqueeAdapter adapter = new LiveMarqueeAdapter();
        adapter.setConfig(config);
        adapter.setData(array);
        if(listener != null){
            adapter.setListener(listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(adapter);

    }

    public interface OnSearchClickListener {
        void onSearchClick(JSONObject item);
    }

    public void stopAnimator(){
        // Setting the interval to Integer.MAX_VALUE keeps the marquee from advancing without
        // tearing it down.
        mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    /**
     * Skips the work when the link is unchanged, a null link included.
     */
    public void setLinkUrl(String link) {
    	if (TextUtils.equals(mLinkUrl, link)) {
    		return;
    	}
    	mLinkUrl = link;
    	// The link is kept as a tag on the input text under the searchTextView key, which
    	// gotoSearch reads.
    	mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    @Override
    public void bindSearchLogo(String url) {
    }

    public void hidePhotoSearch() {
        mPhoto.setVisibility(View.GONE);
    }

    /**
     * The scan icon is only made visible; the other icons toggle their selected state to pick a
     * dark or light drawable.
     */
    public void changeAllIconState(boolean isDark) {

        updateScanState(isDark);
        updateSearchState(isDark);
        updatePhotoState(isDark);
        updateWWState(isDark);

    }

    public void updateScanState(boolean isDark) {
        mScan.setVisibility(View.VISIBLE);

    }

    public void updateSearchState(boolean isDark) {
        mSearch.setSelected(isDark);

    }

    public void updatePhotoState(boolean isDark) {
        mPhoto.setSelected(isDark);
    }

    public void updateWWState(boolean isDark) {
        mWWIcon.setSelected(isDark);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        mScan.setVisibility(View.VISIBLE);
        updateIconDrawable(mScan, drawable);
    }


    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        mSearch.setVisibility(View.VISIBLE);
    }


    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        mPhoto.setVisibility(View.VISIBLE);
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        mWWIcon.setVisibility(View.VISIBLE);
        updateIconDrawable(mWWIcon, drawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }



    /**
     * The selected state is saved and restored around the drawable swap, so a new
     * StateListDrawable shows the same dark or light variant as before.
     */
    private void updateIconDrawable(ImageView v, StateListDrawable drawable) {

        boolean lastState = v.isSelected();
        v.setImageDrawable(drawable);
        v.setSelected(lastState);
    }

    /**
     * 修改搜索框的高度，上下外边距相同
     */
    public void changeToTopDocker(int heightDp, int marginDp) {
        // Passes the same margin for top and bottom.
        changeToTopDocker(heightDp, marginDp, marginDp);
    }

    /**
     * 修改搜索框的大小
     */
    public void changeToTopDocker(int heightDp,int marginDp, int marginBottomDp) {
        // The dp values are converted to pixels and applied only when the parameters are
        // LinearLayout.LayoutParams; a relayout is requested in every case.
        if (null != mSearchCenterArea) {
            int heightPx = DisplayUtil.dipToPixel(heightDp);
            int marginPx = DisplayUtil.dipToPixel(marginDp);
            int marginBottomPx = DisplayUtil.dipToPixel(marginBottomDp);

            ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                params.height = heightPx;
                ((LinearLayout.LayoutParams)params).topMargin = marginPx;
                ((LinearLayout.LayoutParams)params).bottomMargin = marginBottomPx;
            }
            requestLayout();
        }
    }

    /**
     * This callback comes from SearchNavigator and is separate from the marquee listener that
     * setWord attaches.
     */
    private SearchNavigator.OnSearchClickListener mSearchClick;
    public void setmSearchClick(SearchNavigator.OnSearchClickListener searchClick) {
    	this.mSearchClick = searchClick;
    }



    private OnSearchBgClickListener mBgClickListener;

    public void setmBgClickListener(OnSearchBgClickListener clickListener) {
        this.mBgClickListener = clickListener;
    }


    public interface OnSearchBgClickListener {
        void onSearchBgClick();
    }

}
