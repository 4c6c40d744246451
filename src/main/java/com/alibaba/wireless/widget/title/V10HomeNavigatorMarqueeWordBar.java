/*
 * A home-page title bar that inflates a layout with a background image, an embedded
 * V10HomeSearchNavigatorMarquee and a hot-word area, and passes most icon, spm, link and listener
 * setters on to that search navigator. setConfig gives the config to the search navigator first,
 * then sizes and paints the background inside two posted runnables, so the bar's height is read
 * after the call returns rather than during it. The words given to setHotWords feed the search
 * navigator's marquee, and an empty or null list hides the hot-word container instead. Tag clicks
 * from HotWordsNavigator come back through onTagClick, which opens the tag's link and records its
 * word for tracking.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

public class V10HomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    private AlibabaImageView mBackgroundView;
    private V10HomeSearchNavigatorMarquee searchNavigator;
    private Config config;
    private HotWordsNavigator hotWordsNavigator;
    private TextView hotwordsTitle;
    private View hotwordsContainer;
    private AlibabaImageView mSearchGif;

    /**
     * Kept here and also forwarded to the search navigator, which derives its per-button spm
     * values from it.
     */
    private String spmC = "";

    public V10HomeNavigatorMarqueeWordBar(Context context) {
        this(context, null);
    }

    public V10HomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10HomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // Builds a view of a different class on the same context; nothing from this bar's config,
        // listeners or words is carried over.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to the bar, so the
        // findViewById calls below search that layout; an id it lacks gives null and makes the
        // listener registration fail.
        LayoutInflater.from(getContext()).inflate(R.layout.v10_navigator_marquee_hotword, this);
        mBackgroundView = (AlibabaImageView) findViewById(R.id.widget_navigator_background);
        searchNavigator = (V10HomeSearchNavigatorMarquee) findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = (HotWordsNavigator) findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = (TextView) findViewById(R.id.widget_navigator_hotwords_title);
        // Registers the bar itself so tag clicks arrive in onTagClick.
        hotWordsNavigator.setTagClickListener(this);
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
    public void setWWIconDrawable(StateListDrawable drawable) {
    }


    @Override
    public void setReddotNumSize(int numSize) {
        getSearchNavigator().setReddotNumSize(numSize);
    }


    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }


    /**
     * Despite its name, this only stores the click listener. setWord reads it when it builds the
     * marquee adapter, so it must be set before setHotWords for the adapter to receive it.
     */
    public void setSearchNavigator(SearchNavigatorMarquee.OnSearchClickListener listener) {
        searchNavigator.setListener(listener);
    }

    @Override
    public void setSpmc(String spmC) {
        this.spmC = spmC;
        searchNavigator.setSpmc(spmC);
    }

    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }



    @Override
    public void initWWIcon(boolean promotionState) {
        searchNavigator.prepareWWIcon(promotionState);
    }



    @Override
    public void setWhiteBackground() {
    }

    public void setHotWords(JSONArray jsonArray) {
        setHotWords(jsonArray, false);
    }

    /**
     * The title turns white for the white style and grey otherwise. The words go to the marquee,
     * not to hotWordsNavigator. An empty list sets the container to GONE, and nothing here makes
     * it visible again on a later non-empty list.
     */
    public void setHotWords(JSONArray jsonArray, boolean isWhiteStyle) {
        if (isWhiteStyle) {
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        if (jsonArray != null && jsonArray.size() != 0) {
            searchNavigator.setWord(jsonArray);
        } else {
            hotwordsContainer.setVisibility(GONE);
        }
    }



    public void stopAnimator() {
        // Sets the switch interval to Integer.MAX_VALUE so the marquee in practice never advances;
        // nothing here stops or clears it.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public void setConfig(final Config config) {
        searchNavigator.setConfig(config);
        this.config = config;
        // The outer post queues on this view and the inner one on Handler_, so the background work
        // runs after both queues reach it, when getHeight() reflects a layout pass instead of the
        // zero a fresh view reports.
        post(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = mBackgroundView.getLayoutParams();
                        // Stretches the background to this bar's current height so it covers the
                        // whole bar.
                        params.height = getHeight();
                        mBackgroundView.setLayoutParams(params);
                        // Order of choice is backgroundImage, then backgroundColor, then white.
                        // The drawable is cleared before loading the image so an earlier colour
                        // does not show while the URL loads.
                        if (!TextUtils.isEmpty(config.backgroundImage)) {
                            mBackgroundView.setImageDrawable(null);
                            mBackgroundView.setImageUrl(config.backgroundImage);
                        } else if (!TextUtils.isEmpty(config.backgroundColor)) {
                            // Color.parseColor throws IllegalArgumentException on a malformed
                            // value; the background then falls back to white.
                            try {
                                mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor(config.backgroundColor)));
                            } catch (IllegalArgumentException e) {
                                mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                            }
                        } else {
                            mBackgroundView.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onTagClick(int position, JSONObject data) {
        // The two keys are handled independently. A tag with both navigates and tracks, and a tag
        // with neither does nothing.
        if (data.containsKey("linkUrl")) {
            String linkUrl = data.getString("linkUrl");
            Nav.from(getContext()).to(Uri.parse(linkUrl));
        }
        if (data.containsKey("word")) {
            String word = data.getString("word");
            // Stores the word as a property of the next page under the hot-word click key, so it
            // is attached to the page the link opens.
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", word);
        }
    }



    @Override
    public void toDockStatus() {
        // Docking only hides the hot-word area; the search navigator and background stay as they
        // are.
        hotwordsContainer.setVisibility(GONE);
    }


    /**
     * In URL mode the image is bound to this bar's background view. In colour mode the parsed
     * colour goes to the search navigator's background, not to mBackgroundView. Any exception is
     * printed and reported under a message that depends on the mode.
     */
    public void setBackgroundStyle(String styleString, boolean isImageUrl) {
        try {
            if (isImageUrl) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, styleString);
            } else {
                int colorInt = Color.parseColor(styleString);
                searchNavigator.setBackgroundColor(colorInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isImageUrl) {
                uploadError("url error");
            } else {
                uploadError("color error");
            }
        }

    }

    private void uploadError(String message) {

    }

    @Override
    public void setNumColor(int color) {
    }


    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener onSearchBgClickListener) {
        searchNavigator.setmBgClickListener(onSearchBgClickListener);
    }

    /**
     * Looked up on each call rather than cached at init.
     */
    public View getDividerView() {
        return findViewById(R.id.divider);
    }
}
