/*
 * Shows hot search keywords as tags, falling back to the last list saved in ContainerCache when no
 * new keywords are supplied. setHotKeywords is the entry point: it stores or reloads the list,
 * redraws, and posts an "expose" HotKeywordViewEvent with all keywords. The tag view reports
 * through onShow how many tags it laid out. That count decides which keywords the "change" button
 * reports.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.aksearch.inputpage.event.HotKeywordViewEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHotKeywordView extends ConstraintLayout implements View.OnClickListener, SearchTagView.OnClickListener, SearchTagView.OnLayoutListener {

    private View mLayoutContainer;
    private TextView mTvTitle;
    private TextView mIvChange;
    private SearchTagView mTagView;

    private static final String CACHE_SUFFIX = "KEY_SEARCH_INPUT";
    /**
     * One fixed cache key, so every instance of this view shares one saved hot-keyword list.
     */
    private static final String CACHE_KEY = "HOT_KEYWORD";

    /**
     * The number of highlighted tags passed to the tag view. It changes only when setHotKeywords
     * receives a non-empty list, so a cache fallback keeps the previous value, which starts at 0.
     */
    private int mHighLightSize = 0;
    private List<String> mAllHotKeywords = new ArrayList<>();
    /**
     * The leading part of mAllHotKeywords that fits on screen, filled by onShow.
     */
    private List<String> mShowHotKeywords = new ArrayList<>();
    private ContainerCache mCache = new ContainerCache(CACHE_SUFFIX);

    public SearchHotKeywordView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHotKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHotKeywordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_ak_layout_hot_keyword, this);
        mLayoutContainer = findViewById(R.id.layout_search_hot_keyword);
        mTvTitle = (TextView) findViewById(R.id.tv_search_hot_keyword_title);
        mIvChange = (TextView) findViewById(R.id.tv_search_hot_keyword_change);
        mIvChange.setOnClickListener(this);
        mTagView = (SearchTagView) findViewById(R.id.view_search_input_hot_keyword_tags);
        mTagView.setTagClickListener(this);
        mTagView.setLayoutFinishListener(this);
    }

    public void setTitle(String title) {
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_hot_keyword_change) {
            // Reports only the keywords currently laid out, as recorded by the last onShow.
            HotKeywordViewEvent hotKeywordViewEvent = new HotKeywordViewEvent("change", mShowHotKeywords);
            EventBus.getDefault().post(hotKeywordViewEvent);
        }
    }

    public void setHotKeywords(List<String> keywords, int highLightSize) {
        // Null or empty input reloads the cached list instead of clearing it, so the view still
        // shows the last saved keywords. With an empty cache, update hides the view.
        if (keywords != null && keywords.size() > 0) {
            mHighLightSize = highLightSize;
            mAllHotKeywords.clear();
            mAllHotKeywords.addAll(keywords);
            if (mCache != null) {
                mCache.put(CACHE_KEY, mAllHotKeywords);
            }
        } else {
            loadKeyword();
        }
        update();
        // Exposure is posted on every call, with the full list rather than only the laid-out part.
        onResume();
    }

    public void showChange(boolean showChange) {
        if (mIvChange != null) {
            mIvChange.setVisibility(showChange ? View.VISIBLE : View.GONE);
        }
    }

    private void loadKeyword() {
        mAllHotKeywords.clear();
        if (mCache != null) {
            List<String> cacheAllHotKeywords = (List<String>) mCache.getAsObject(CACHE_KEY);
            if (cacheAllHotKeywords != null) {
                mAllHotKeywords.addAll(cacheAllHotKeywords);
            }
        }
    }

    private void update() {
        if (mAllHotKeywords.size() > 0) {
            mTagView.setWord(mAllHotKeywords, mHighLightSize);
            mLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            mLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTagClick(int index, final String text) {
        TagClickEvent event = new TagClickEvent(text, "hot_keyword");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onTagLongClick(int index, String text) {

    }

    @Override
    public void onExpandClick(boolean expand) {

    }

    @Override
    public void onShow(int length) {
        // Copies the first length keywords: 10 keywords with length 6 give the first 6. Because
        // count is checked after the increment, a length of 0 or less never matches and the whole
        // list is copied.
        mShowHotKeywords.clear();
        int count = 0;
        for (String hotkeyWord : mAllHotKeywords) {
            mShowHotKeywords.add(hotkeyWord);
            count++;
            if (count == length) {
                break;
            }
        }
        Log.d("ShowHotKeywords", mShowHotKeywords.toString());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        HotKeywordViewEvent hotKeywordViewEvent = new HotKeywordViewEvent("expose", mAllHotKeywords);
        EventBus.getDefault().post(hotKeywordViewEvent);
    }
}
