package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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

public class HomeNavigatorViewNoHotWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    /**
     * The marquee search bar, which holds the hot words as well as the search controls.
     */
    private SearchNavigatorMarquee searchNavigator;
    private AlibabaImageView mSearchGif;
    private AlibabaImageView mBackgroundView;
    private String spmC = "";

    public HomeNavigatorViewNoHotWordBar(Context context) {
        this(context, null);
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // The new instance has this view's Context only and none of its spmc, words or styles.
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    public HomeNavigatorViewNoHotWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorViewNoHotWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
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
        getSearchNavigator().setWWIconDrawable(drawable);
    }

    @Override
    public void setReddotNumSize(int sizeInDp) {
        getSearchNavigator().setReddotNumSize(sizeInDp);
    }

    @Override
    public void setWhiteBackground() {
        // Reaches into the search bar's WW red-dot view; setNumColor below does the same.
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }

    @Override
    public void setNumColor(int color) {
        getSearchNavigator().getmWWReddot().setNumColor(color);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }



    private void init() {
        // Inflates the no-hot-words layout before the lookups, which search only the children it
        // creates; no strip views are fetched here.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all_no_hots, this);
        mBackgroundView = findViewById(R.id.widget_navigator_background);
        searchNavigator = findViewById(R.id.search_navigator);
    }

    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
        // Stores the value and passes it to the marquee search bar as well.
        searchNavigator.setSpmc(spmc);
    }

    public void setQuantity(String quantity) {
        searchNavigator.setQuantity(quantity);
    }

    public void setLinkUrl(String url) {
        searchNavigator.setLinkUrl(url);
    }

    @Override
    public void initWWIcon(boolean value) {
        searchNavigator.prepareWWIcon(value);
    }

    public void setHotWords(JSONArray words) {
        setHotWords(words,false);
    }

    public void setHotWords(JSONArray words, boolean isWhite) {
        // The words go straight to the marquee bar, so isWhite does not change any styling in this
        // variant.
        searchNavigator.setWord(words);
    }


    public void stopAnimator(){
        // Stretches the marquee timer's interval to Integer.MAX_VALUE, the largest int, so the
        // next word switch is pushed as far out as the timer allows.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }



    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener searchClick) {
        searchNavigator.setmSearchClick(searchClick);
    }

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
    }

    @Override
    public void onTagClick(final int index, final JSONObject tagInfo) {
        if (tagInfo.containsKey("linkUrl")) {
            Nav.from(getContext()).to(Uri.parse(tagInfo.getString("linkUrl")));
        }
        if (tagInfo.containsKey("word")) {
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", tagInfo.getString("word"));
        }
    }

    @Override
    public void toDockStatus() {

    }

    public void setBackgroundStyle(String value, boolean isUrl) {
        try {
            if (isUrl) {
                // In URL mode the value is loaded as an image into the background view.
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, value);
            } else {
                // An unreadable colour string makes parseColor throw; the catch prints the trace
                // and passes "color error" to uploadError. A readable colour is applied only to
                // the search bar.
                int color = Color.parseColor(value);
                searchNavigator.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadError(isUrl?"url error":"color error");
        }
    }


    @Override
    public BaseSearchNavigator getSearchNavigator(){
        return searchNavigator;
    }

    private void uploadError(String message){

    }

    public View getDividerView() {
        // Looks the divider up on every call.
        return findViewById(R.id.divider);
    }
}
