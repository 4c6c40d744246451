package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class HomeNavigatorView extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener, IHomeNavigatorViewAtmosphere {

    private SearchNavigator searchNavigator;
    private HotWordsNavigator hotWordsNavigator;
    private AlibabaImageView mBackgroundView;
    private TextView hotwordsTitle;
    private View hotwordsContainer;
    /**
     * Holds the value given to setSpmc, which also forwards it to the search bar.
     */
    private String spmC = "";

    public HomeNavigatorView(Context context) {
        this(context, null);
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        return new HomeNavigatorView(getContext());
    }

    public HomeNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        // The layout must be inflated into this view before the lookups below, because each
        // findViewById searches the children this creates.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all, this);
        mBackgroundView = findViewById(R.id.widget_navigator_background);
        searchNavigator = findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = findViewById(R.id.widget_navigator_hotwords_title);
        // Registers this view as the strip's single click listener; a later setTagClickListener
        // call replaces it, and onTagClick then no longer runs.
        hotWordsNavigator.setTagClickListener(this);
    }

    @Override
    public void setSpmc(String spmc) {
        this.spmC = spmc;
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

    /**
     * isWhite switches the strip title between white and grey text and is passed on so that the
     * tags get matching styles.
     */
    public void setHotWords(JSONArray words, boolean isWhite) {
        if (isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else{
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        // Fewer than two words hides the strip: null, an empty array or a single word all give
        // GONE. With three words the strip becomes visible and all three are handed on, but how
        // many appear depends on the width measured at layout.
        if (words == null || words.size() == 0 || words.size() == 1) {
            hotwordsContainer.setVisibility(View.GONE);
        } else {
            hotwordsContainer.setVisibility(View.VISIBLE);
            // The 1 is passed as the max argument of setWord.
            hotWordsNavigator.setWord(words,1,isWhite);
        }
    }

    public void setTagClickListener(HotWordsNavigator.OnTagClickListener listener) {
        hotWordsNavigator.setTagClickListener(listener);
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
        hotwordsContainer.setVisibility(View.GONE);
    }

    public void setBackgroundStyle(String value, boolean isUrl) {
        try {
            // For a URL, the image service loads the picture into the background view behind the
            // search bar and the strip.
            if (isUrl) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, value);
            } else {
                // Color.parseColor throws for strings it cannot read, such as "red1"; the catch
                // below prints the trace and calls uploadError with "color error".
                int color = Color.parseColor(value);
                searchNavigator.setBackgroundColor(color);
                // A hidden strip keeps its old background, so if a colour is set before
                // setHotWords, the strip appears later without that colour.
                if (hotwordsContainer.getVisibility()==View.VISIBLE){
                    hotwordsContainer.setBackgroundColor(color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadError(isUrl?"url error":"color error");
        }
    }

    public HotWordsNavigator getHotWordsNavigator(){
        return hotWordsNavigator;
    }

    @Override
    public SearchNavigator getSearchNavigator(){
        return searchNavigator;
    }

    private void uploadError(String message){

    }

    /**
     * The divider is looked up on every call rather than cached in init.
     */
    public View getDividerView() {
        return findViewById(R.id.divider);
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

    /**
     * Both red-dot setters work through the search bar's WW red-dot view rather than through this
     * view.
     */
    @Override
    public void setWhiteBackground() {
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

}
