/*
 * A home-page title bar made of a search navigator (a search box whose text rotates like a
 * marquee) with a row of hot-word tags under it, all inflated from one layout by init during
 * construction. Most styling and config setters pass straight through to the inner search
 * navigator returned by getSearchNavigator. setHotWords splits one word list: the first three
 * entries feed the search box marquee and the remaining entries become tags. Tag clicks come back
 * through onTagClick, which navigates and records the clicked word for tracking.
 * setBackgroundStyle applies either an image URL to the background view or a parsed color to the
 * search navigator.
 */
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

public class OldHomeNavigatorMarqueeWordBar extends BaseHomeNavigatorView implements HotWordsNavigator.OnTagClickListener {

    private SearchNavigatorMarquee searchNavigator;

    private HotWordsNavigator hotWordsNavigator;

    private TextView hotwordsTitle;

    private View hotwordsContainer;

    /**
     * Stored by setSpmc, which also pushes the same value down to the search navigator.
     */
    private String spmC = "";

    private AlibabaImageView mSearchGif;
    private AlibabaImageView mBackgroundView;


    public OldHomeNavigatorMarqueeWordBar(Context context) {
        this(context, null);
    }

    public OldHomeNavigatorMarqueeWordBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    /**
     * The other two constructors end here, so init always runs after super and the child views
     * exist before any setter can be called.
     */
    public OldHomeNavigatorMarqueeWordBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable onDrawable) {
        getSearchNavigator().setPhotoIconDrawable(onDrawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable onDrawable) {
        getSearchNavigator().setScanIconDrawable(onDrawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable onDrawable) {
        getSearchNavigator().setSearchIconDrawable(onDrawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable onDrawable) {
        getSearchNavigator().setWWIconDrawable(onDrawable);
    }

    @Override
    public void setReddotNumSize(int size) {
        getSearchNavigator().setReddotNumSize(size);
    }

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

    /**
     * Inflates with this view as the root, so the children attach to it directly. The field
     * lookups here must succeed before any setter below runs, and the constructor guarantees that
     * order.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v8_navigator_marquee_hotword, this);
        mBackgroundView = findViewById(R.id.widget_navigator_background);
        searchNavigator = findViewById(R.id.search_navigator);
        hotwordsContainer = findViewById(R.id.widget_navigator_hotwords_container);
        hotWordsNavigator = findViewById(R.id.widget_navigator_hotwords_words_area);
        hotwordsTitle = findViewById(R.id.widget_navigator_hotwords_title);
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

    public void setLinkUrl(String linkUrl) {
        searchNavigator.setLinkUrl(linkUrl);
    }

    @Override
    public void initWWIcon(boolean promotionState) {
        searchNavigator.prepareWWIcon(promotionState);
    }

    public void setHotWords(JSONArray hotwords) {
        setHotWords(hotwords, false);
    }

    /**
     * The title color is set before the size check, so it applies even when the container is then
     * hidden: white when logged in, grey otherwise.
     */
    public void setHotWords(JSONArray hotwords, boolean loggedIn) {
        if (loggedIn) {
            hotwordsTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            hotwordsTitle.setTextColor(Color.parseColor("#666666"));
        }
        // A null, empty or one-word list hides the whole hot-word container.
        if (hotwords == null || hotwords.size() == 0 || hotwords.size() == 1) {
            hotwordsContainer.setVisibility(View.GONE);
            return;
        }

        hotwordsContainer.setVisibility(View.VISIBLE);
        // Example: with 5 words, the marquee gets words 0 to 2 and the tag row gets words 3 and 4.
        // With 2 or 3 words, the else branch sends every word to the tag row and leaves the
        // marquee unchanged.
        if (hotwords.size() > 3) {
            JSONArray marquees = new JSONArray();
            marquees.add(hotwords.get(0));
            marquees.add(hotwords.get(1));
            marquees.add(hotwords.get(2));
            searchNavigator.setWord(marquees);
            if (hotwords.size() == 3) {
                hotWordsNavigator.setVisibility(View.GONE);
                return;
            } else {
                // 这里一定要remove前3个数据
                hotwords.remove(0);
                hotwords.remove(0);
                hotwords.remove(0);
            }
            hotWordsNavigator.setWord(hotwords, 1, loggedIn);
        }else {
            hotWordsNavigator.setWord(hotwords, 1, loggedIn);
        }
    }

    public void stopAnimator() {
        // Stops rotation by making the next marquee switch practically unreachable, not by
        // cancelling a timer.
        searchNavigator.mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        searchNavigator.setmSearchClick(mSearchClick);
    }

    @Override
    public void setConfig(Config config) {
        searchNavigator.setConfig(config);
    }

    @Override
    public void onTagClick(int position, JSONObject data) {
        String linkUrl = "";
        if (data.containsKey("linkUrl")) {
            linkUrl = data.getString("linkUrl");
            Nav.from(getContext()).to(Uri.parse(linkUrl));
        }
        String word = "";
        if (data.containsKey("word")) {
            word = data.getString("word");
            DataTrack.getInstance().updateNextPageProperty(getContext(), "home_search_hot_a_word_click", word);
        }
    }

    @Override
    public void toDockStatus() {
        // Only the hot-word row is hidden; the search navigator stays visible.
        hotwordsContainer.setVisibility(View.GONE);
    }

    private void uploadError(String errorMsg){

    }

    /**
     * value is an image URL when backgroundIsImage is true, otherwise a color string for
     * Color.parseColor such as "#RRGGBB". The image goes to the background view, but the color
     * goes to the search navigator. Exceptions are caught and printed, so a bad value leaves the
     * earlier background in place.
     */
    public void setBackgroundStyle(String value, boolean backgroundIsImage) {
        if (backgroundIsImage) {
            try {
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    uploadError("imageService is null");
                }
                imageService.bindImage(mBackgroundView, value);
            } catch (Exception e) {
                e.printStackTrace();
                uploadError("url error");
            }
        } else {
            try {
                int color = Color.parseColor(value);
                searchNavigator.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                uploadError("color error");
            }
        }
    }

    @Override
    public BaseSearchNavigator getSearchNavigator() {
        return searchNavigator;
    }

    public View getDividerView() {
        // Looked up on every call; returns null if the inflated layout has no view with this id.
        return findViewById(R.id.divider);
    }
}
