/*
 * Home navigator that combines a background image view, a marquee search bar
 * (SearchNavigatorMarquee) and a hot-words area. Callers configure it through setConfig,
 * setHotWords and setBackgroundStyle. Most search-related setters are forwarded to the marquee
 * bar. Hot-word tag taps come back through onTagClick, which navigates and records tracking data.
 * Background sizing is deferred until the view has a measured height.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

public class HomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {
    private AlibabaImageView mBackgroundView;
    private Config config;
    private String spmC = "";
    private View hotwordsContainer;
    private HotWordsNavigator hotWordsNavigator;
    private TextView hotwordsTitle;
    private SearchNavigatorMarquee searchNavigator;

    /**
     * Every constructor ends here, so init() runs exactly once per instance.
     */
    public HomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeNavigatorMarqueeWordBar(Context context) {
        this(context, null, 0);
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Returns a navigator without the hot-word bar, not another marquee instance.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    public HomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Attaches the layout to this view, so the findViewById lookups below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_marquee_hotword, this);
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (SearchNavigatorMarquee)findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);

        hotWordsNavigator = (HotWordsNavigator)findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);
        // Registers this view so that taps in the hot-words area reach onTagClick.
        hotWordsNavigator.setTagClickListener(this);
    }

    public void setSearchNavigator(SearchNavigatorMarquee.OnSearchClickListener listener) {
        searchNavigator.setListener(listener);
    }

    @Override
    public void setSpmc(String spmc) {
        // spmC is kept locally and also forwarded to the search bar.
        spmC = spmc;
        searchNavigator.setSpmc(spmc);
    }

    public void setQuantity(String word){
        searchNavigator.setQuantity(word);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);
    }

    @Override
    public void initWWIcon(boolean clear) {
        // The clear flag is passed straight to the search bar's prepareWWIcon.
        searchNavigator.prepareWWIcon(clear);
    }



    public void setHotWords(JSONArray hotWordsArray) {
        setHotWords(hotWordsArray, false);
    }

    /**
     * The title turns white in white style and grey otherwise. A non-empty array is handed to the
     * marquee search bar, not to hotWordsNavigator. A null or empty array hides the hot-words
     * container. The container is never made visible again here.
     */
    public void setHotWords(JSONArray hotWordsArray, boolean isWhiteStyle) {

        if (isWhiteStyle) {
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }

        if (hotWordsArray != null && hotWordsArray.size() != 0) {
            searchNavigator.setWord(hotWordsArray);
        } else {
            hotwordsContainer.setVisibility(GONE);
        }
    }

    public void stopAnimator() {
        // Stretches the marquee's time interval to Integer.MAX_VALUE so the words stop rotating in
        // practice.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }


    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * config must be non-null, because the posted task reads it. The view's post runs after
     * pending layout, so getHeight() returns the measured height. The background then matches that
     * height. The image URL takes priority over the colour, and white is used when neither is set.
     */
    @Override
    public void setConfig(final Config config) {
        searchNavigator.setConfig(config);
        this.config = config;
        post(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = mBackgroundView.getLayoutParams();
                        params.height = getHeight();
                        mBackgroundView.setLayoutParams(params);
                        if (!TextUtils.isEmpty(config.backgroundImage)) {
                            // The old drawable is cleared before the new URL is loaded, so a
                            // previous colour or image does not stay visible while loading.
                            mBackgroundView.setImageDrawable(null);
                            mBackgroundView.setImageUrl(config.backgroundImage);
                        } else if (!TextUtils.isEmpty(config.backgroundColor)) {
                            // An invalid colour string falls back to white.
                            int color;
                            try {
                                color = Color.parseColor(config.backgroundColor);
                            } catch (IllegalArgumentException e) {
                                uploadError("color error");
                                color = Color.parseColor("#FFFFFF");
                            }
                            mBackgroundView.setImageDrawable(new ColorDrawable(color));
                        } else {
                            mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onTagClick(int index, JSONObject tagInfo) {
        // The link and the tracking word are handled independently: a tag may navigate, be
        // tracked, both, or neither.
        if (tagInfo.containsKey("linkUrl")) {
            Nav.from(getContext()).to(Uri.parse(tagInfo.getString("linkUrl")));
        }
        if (tagInfo.containsKey("word")) {
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", tagInfo.getString("word"));
        }
    }

    @Override
    public void toDockStatus() {
        // Docking only hides the hot-words container; the search bar stays visible.
        hotwordsContainer.setVisibility(GONE);
    }

    /**
     * Images are bound to the background image view, but colours are applied to the search bar's
     * background instead. A bad colour string makes Color.parseColor throw, and the catch below
     * then reports "color error".
     */
    public void setBackgroundStyle(String value, boolean isImage) {
        //背景色和背景图只能设置一个
        try {
            if (isImage) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, value);
            } else {
                int color = Color.parseColor(value);
                searchNavigator.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadError(isImage ? "url error" : "color error");
        }
    }

    private void uploadError(String msg){
        // Error reporting is not implemented
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener listener) {
        searchNavigator.setmBgClickListener(listener);
    }

    public View getDividerView() {
        // Looked up on each call rather than cached.
        return findViewById(R.id.divider);
    }
}
