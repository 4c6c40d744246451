/*
 * Title bar view that inflates a layout holding scan, search box, photo-search, a picture slot and
 * a WW area, and turns each tap into a page navigation. The constructors call init, which finds
 * the children and registers this view as their click listener; onClick then dispatches by view id
 * to one goTo method per target. Each goTo method prefers a link from the Config given to
 * setConfig and otherwise opens a built-in URL with an spm value appended. Those spm values stay
 * empty strings until setSpmc runs. The icon style is switched through each icon's selected state,
 * which picks the matching image out of a StateListDrawable.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * Implements OnClickListener itself, so the single onClick below serves every child that init
 * registers with this.
 */
public class SearchNavigatorAnother extends BaseSearchNavigator implements View.OnClickListener {

    private ImageView mScan;
    private ImageView mSearch;
    private ImageView mPhoto;
    private AlibabaImageView mPicArea;
    //ww + number
    private View mWWArea;
    private ImageView mWWIcon;
    private RedDot mWWReddot;
    private View mLine;
    private String spmC = "";
    private boolean mPromotionState;

    /**
     * Per-target spm values, derived together in setSpmc; the fallback URLs append them as a
     * query.
     */
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";

    private String spmWW = "";
    private String spmPicture = "";


    /**
     * Last text applied to the search box, so a repeated setQuantity with the same text skips
     * setText; it starts as "", so setQuantity("") does nothing at first.
     */
    private String mQuantity = "";

    /**
     * Mirrored into the search text view's tag, where gotoSearch reads it back as the "searchLink"
     * extra.
     */
    private String mLinkUrl = "";


    private TextView mTextView;
    private AlibabaImageView mSearchGif;

    public interface OnSearchClickListener {
        void onSearchClick(JSONObject searchItem);
    }

    /**
     * Told about the configured search item before gotoSearch navigates, and only when a config
     * with a non-null searchItem exists.
     */
    private SearchNavigator.OnSearchClickListener mSearchClick;
    private RelativeLayout mSearchCenterArea;

    public SearchNavigatorAnother(@NonNull Context context) {
        this(context,null);
    }

    public SearchNavigatorAnother(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other two constructors end here; init runs after super, so every child view exists
     * before any setter can be called.
     */
    public SearchNavigatorAnother(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        // Inflates into this view, so the findViewById lookups below resolve ids from that layout;
        // a missing id would make the later listener calls throw.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_search_another, this);

        mScan = (ImageView) findViewById(R.id.search_navigator_scan);
        mScan.setOnClickListener(this);

        mSearch = (ImageView)findViewById(R.id.search_navigator_center_search);
        mSearchGif = (AlibabaImageView) findViewById(R.id.search_navigator_center_search_gif);
        mSearch.setOnClickListener(this);

        mPhoto = (ImageView)findViewById(R.id.search_navigator_center_photo_search);
        mPhoto.setOnClickListener(this);

        mSearchCenterArea = (RelativeLayout)findViewById(R.id.search_navigator_center);
        mTextView = (TextView)findViewById(R.id.search_navigator_center_input);
        mTextView.setOnClickListener(this);
        mPicArea = (AlibabaImageView) findViewById(R.id.pic_hole);

        mWWArea = findViewById(R.id.search_navigator_ww_area);
        mWWArea.setOnClickListener(this);
        mWWIcon = (ImageView) findViewById(R.id.search_navigator_ww_icon);
        mWWReddot = (RedDot) findViewById(R.id.search_navigator_ww_red_dot);


        mLine = findViewById(R.id.line);
    }


    /**
     * Shows the search gif and loads the image through the shared ImageService.
     */
    @Override
    public void bindSearchLogo(String imgUrl){
        mSearchGif.setVisibility(VISIBLE);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mSearchGif, imgUrl);
    }

    /**
     * Hides the gif with INVISIBLE, so it keeps its space in the layout.
     */
    private Runnable mGifClearRunnable = new Runnable() {
        @Override
        public void run() {
            mSearchGif.setVisibility(INVISIBLE);
        }
    };

    /**
     * Drops any pending run of mGifClearRunnable from the shared handler, so the gif is not
     * touched after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler_.getInstance().removeCallbacks(mGifClearRunnable);
    }

    /**
     * Both the input text and the search icon lead to gotoSearch; the picture slot has its own
     * listener set in bindPicture.
     */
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

    private Config config;
    /**
     * A null config is still stored, so later taps fall back to the built-in URLs. The picture
     * binding is posted rather than run inline, so it happens after this method returns. The text
     * is only set when searchItem is present, and the line color follows isWhiteStyle.
     */
    public void setConfig(final Config config){
        this.config = config;
        if(config == null)
            return;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                bindPicture(config.activityMarketingImgUrl, config.activityMarketingLink);
            }
        });
        if(config.searchItem!=null){
            setQuantity(config.getQuantity());
        }
        if(config.isWhiteStyle()){
            mLine.setBackgroundColor(Color.parseColor("#FE4000"));
        }else{
            mLine.setBackgroundColor(Color.parseColor("#CACACE"));
        }
    }

    /**
     * Uses config.scanLink when it is non-empty; otherwise opens the default scan URL with spmScan
     * appended.
     */
    private void goToScan() {
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://scan.m.1688.com/index.htm", spmScan)));
        }
    }


    /**
     * Calls the listener first, then navigates; the Intent extras are only built on the fallback
     * path.
     */
    private void gotoSearch() {

        if(mSearchClick!=null){
            if(config!=null && config.searchItem!=null){
                mSearchClick.onSearchClick(config.searchItem);
            }
        }
        if(config!=null && !TextUtils.isEmpty(config.getSearchInputUrl())){
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        }else {

            Intent i = new Intent();
            i.putExtra("from_home_searchbar", true);
            // The current box text becomes "hintText", and the tag set by setLinkUrl becomes
            // "searchLink" when present.
            i.putExtra("hintText",mTextView.getText().toString());
            if (mTextView.getTag(R.id.searchTextView) != null) {
                i.putExtra("searchLink", mTextView.getTag(R.id.searchTextView).toString());
            }
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm", spmSearch)), i);

            // Rebuilds the same fallback URL, so the animation check sees exactly the URL that was
            // opened.
            doIfCloseAnim(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm", spmSearch));
        }
    }


    /**
     * Turns off the transition animation only when the URL carries a non-empty showAnim that is
     * not "true", ignoring case. For example, "...?showAnim=false" leads to
     * overridePendingTransition(0, 0), while a missing showAnim or "TRUE" keeps the default. It
     * has to run right after the navigation call, because overridePendingTransition applies to the
     * transition just requested, and only when the context is an Activity.
     */
    private void doIfCloseAnim(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Logs the click before navigating; the fallback goes through Nav.from(null) rather than this
     * view's context.
     */
    private void gotoPhotoSearch() {
        UTLog.pageButtonClick("search_pic_takephoto");
        if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
            Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
        } else {
            Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery("http://photosearch.1688.com/index.htm", spmPhoto)));
        }
    }


    /**
     * Logs the click with spm-cnt set to spmWW and its source marked custom, then prefers
     * config.wwLink over the default URL.
     */
    private void goToWW() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm-cnt", spmWW);
        params.put("spm-cnt-source","custom");
        UTLog.pageButtonClickExt("index_ww", params);
        if (config != null && !TextUtils.isEmpty(config.wwLink)) {
            Navn.from(getContext()).to(Uri.parse(config.wwLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://wangwang.m.1688.com/mainActivity.html", spmWW)));
        }
    }

    /**
     * Appends a fixed D segment per target to spmC; call it before any tap, or the fallback URLs
     * carry empty spm values.
     */
    public void setSpmc(String spmC) {
        this.spmC = spmC;
        spmSearch = SpmUtil.appendSpmD(spmC, "sousuo");
        spmPhoto = SpmUtil.appendSpmD(spmC, "tusou");
        spmScan = SpmUtil.appendSpmD(spmC, "saoma");

        spmWW = SpmUtil.appendSpmD(spmC, "wangwang");
        spmPicture = SpmUtil.appendSpmD(spmC, "picture");
    }


    /**
     * Hides the slot when either the image URL or the link is empty. The click handler reads
     * spmPicture when the tap happens, so a later setSpmc still applies to it.
     */
    public void bindPicture(String pictureUrl,
                            final String pictureLink) {

        if (TextUtils.isEmpty(pictureUrl) || TextUtils.isEmpty(pictureLink)) {
            mPicArea.setVisibility(GONE);
            return;
        }

        mPicArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse(SpmUtil.appendUriQuery(pictureLink, spmPicture)));

            }
        });
        mPicArea.setVisibility(VISIBLE);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mPicArea, pictureUrl);
    }

    /**
     * Shows or hides the WW area and publishes which red dot is active: this view's dot when state
     * is true, null when it is false.
     */
    public void prepareWWIcon(boolean state) {
        mPromotionState = state;
        if (state) {
            mWWArea.setVisibility(VISIBLE);
        } else {
            mWWArea.setVisibility(GONE);
        }

        // A zero measured height means the area has not been measured yet, so it is measured with
        // unspecified (0) specs and a layout pass is requested.
        if (mWWArea.getMeasuredHeight() == 0) {
            mWWArea.measure(0, 0);
            mWWArea.requestLayout();
        }
        // 更新全局唯一reddot
        WWRedDotUpdateEvent event = new WWRedDotUpdateEvent(state ? mWWReddot : null);
        EventBus.getDefault().post(event);
    }
    @Override
    public void setReddotNumSize(int dipSize) {
        mWWReddot.setNumSize(dipSize);
    }

    @Override
    public RedDot getmWWReddot() {
        return mWWReddot;
    }


    /**
     * Compares against the cached text, so the box is only rewritten when the text changes.
     */
    public void setQuantity(String quantity){
        if(mQuantity.equals(quantity))
            return;
        mQuantity = quantity;
        mTextView.setText(quantity);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so null is accepted here without throwing.
     */
    public void setLinkUrl(String linkUrl){
        if(TextUtils.equals(mLinkUrl, linkUrl))
            return;
        mLinkUrl = linkUrl;
        mTextView.setTag(R.id.searchTextView, mLinkUrl);
    }

    public void hidePhotoSearch()
    {
        mPhoto.setVisibility(GONE);
    }

    /**
     * The true/false flag sets each icon's selected state, which chooses the image shown from its
     * StateListDrawable.
     */
    public void changeAllIconState(boolean bWhiteStyle) {
        updateScanState(bWhiteStyle);
        updateSearchState(bWhiteStyle);
        updatePhotoState(bWhiteStyle);
        updateWWState(bWhiteStyle);
    }

    public void updateScanState(boolean bWhiteStyle) {
        mScan.setSelected(bWhiteStyle);
    }

    public void updateSearchState(boolean bWhiteStyle) {
        mSearch.setSelected(bWhiteStyle);
    }

    public void updatePhotoState(boolean bWhiteStyle) {
        mPhoto.setSelected(bWhiteStyle);
    }

    public void updateWWState(boolean bWhiteStyle) {
        mWWIcon.setSelected(bWhiteStyle);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mScan, drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mSearch, drawable);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mPhoto, drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        updateIconDrawable(mWWIcon, drawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        mSearchCenterArea.setBackground(drawable);
    }

    /**
     * Sets the selected flag again after swapping the drawable, so the new drawable shows the
     * style already chosen.
     */
    private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
        boolean selected = imageView.isSelected();
        imageView.setImageDrawable(drawable);
        imageView.setSelected(selected);
    }

    /**
     * 吸顶 高度重新设置
     * @param height
     * @param margin
     */
    public void changeToTopDocker(int height, int margin) {
        // Uses the same margin above and below; for example, changeToTopDocker(36, 6) gives a 36
        // dp box with 6 dp margins on each side.
        changeToTopDocker(height, margin, margin);
    }

    /**
     * 吸顶 高度重新设置
     * @param height
     * @param top
     * @param bottom
     */
    public void changeToTopDocker(int height, int top,int bottom) {
        // Converts dp to pixels, but height and margins are only written when the box's layout
        // params are LinearLayout ones; other params are left unchanged.
        if (mSearchCenterArea != null) {
            int searchHeight = DisplayUtil.dipToPixel(height);
            int marginTop = DisplayUtil.dipToPixel(top);
            int marginBottom = DisplayUtil.dipToPixel(bottom);
            ViewGroup.LayoutParams params = mSearchCenterArea.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                params.height = searchHeight;
                ((LinearLayout.LayoutParams)params).topMargin = marginTop;
                ((LinearLayout.LayoutParams)params).bottomMargin = marginBottom;
            }
            // The params were changed in place, so a layout pass is requested for them to take
            // effect.
            requestLayout();
        }
    }




    /**
     * Replaces any earlier listener; passing null stops the notification in gotoSearch.
     */
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        this.mSearchClick = mSearchClick;
    }
}
