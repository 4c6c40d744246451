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

public class HomeNavigatorViewAnother extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    private SearchNavigatorAnother searchNavigator;
    private HotWordsNavigator hotWordsNavigator;
    private AlibabaImageView mBackgroundView;
    private TextView hotwordsTitle;
    private View hotwordsContainer;
    /**
     * Stores the value given to setSpmc; the same value is forwarded to the search bar.
     */
    private String spmC = "";

    public HomeNavigatorViewAnother(Context context) {
        this(context, null);
    }

    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        // The copy uses this view's Context only; the search settings, spmc and words have to be
        // applied to it again.
        return new HomeNavigatorViewAnother(getContext());
    }

    public HomeNavigatorViewAnother(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigatorViewAnother(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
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
        // Goes through the search bar's WW red-dot view; setNumColor below uses the same view.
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
        // Inflates this variant's layout first, since every findViewById below looks in the
        // children it adds.
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_all_another, this);
        mBackgroundView = findViewById(R.id.widget_navigator_background);
        searchNavigator = findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = findViewById(R.id.widget_navigator_hotwords_title);
        // The strip keeps a single listener, so setTagClickListener below overrides this
        // registration and bypasses onTagClick.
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

    public void setHotWords(JSONArray words, boolean isWhite) {
        // The title turns white on a dark style and grey otherwise, and the same flag styles the
        // tags.
        if (isWhite){
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        }else{
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        // A single word counts as too few: with size 1 the strip is set GONE, and only from size 2
        // is it made visible and filled.
        if (words == null || words.size() == 0 || words.size() == 1) {
            hotwordsContainer.setVisibility(View.GONE);
        } else {
            hotwordsContainer.setVisibility(View.VISIBLE);
            // The strip creates all the tags now but attaches only as many as fit its width once
            // it is laid out.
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
        // Navigation and tracking are separate checks, so a tag may trigger either one, both or
        // neither.
        if (tagInfo.containsKey("linkUrl")) {
            Nav.from(getContext()).to(Uri.parse(tagInfo.getString("linkUrl")));
        }
        if (tagInfo.containsKey("word")) {
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", tagInfo.getString("word"));
        }
    }

    @Override
    public void toDockStatus() {
        // Only the hot-words strip is hidden; the search bar stays as it is.
        hotwordsContainer.setVisibility(View.GONE);
    }

    public void setBackgroundStyle(String value, boolean isUrl) {
        try {
            if (isUrl) {
                // In URL mode the value is treated as an image address and loaded into the
                // background view.
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, value);
            } else {
                // An unreadable colour string makes parseColor throw; the catch prints it and
                // passes "color error" to uploadError.
                int color = Color.parseColor(value);
                searchNavigator.setBackgroundColor(color);
                // The colour is copied to the strip only while it is visible, so a strip shown
                // later keeps its earlier background.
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
    public BaseSearchNavigator getSearchNavigator(){
        return searchNavigator;
    }

    private void uploadError(String message){

    }

    public View getDividerView() {
        // The divider is found anew on each call.
        return findViewById(R.id.divider);
    }
}
