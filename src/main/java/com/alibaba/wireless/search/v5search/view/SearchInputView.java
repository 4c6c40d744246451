package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHistoryView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The old search input view: the input bar, the products/suppliers tabs and the search history.
 * A search (typed, or a history tag) is recorded in the history and handed to the search
 * interceptors, which open the results. Its search type (0 products, 1 suppliers, ...) is kept for
 * the whole app: the search requests' tracking args read it.
 */
public class SearchInputView extends FrameLayout implements
        com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView.OnSearchInputListener,
        View.OnClickListener {
    public static int type;

    private final com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView mInputBar;
    private final View mTabLayout;
    private final TextView mTabOffer;
    private final TextView mTabCompany;
    private final SearchHistoryView mHistoryView;
    private String mHintText;
    private String mTags;
    private String mVerticalProductFlag;

    public SearchInputView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.v5_search_input_view, this);
        mInputBar = findViewById(R.id.v5_search_input_bar);
        mInputBar.setOnSearchInputListener(this);
        mTabLayout = findViewById(R.id.v5_search_input_tab);
        mTabOffer = findViewById(R.id.v5_search_input_tab_offer);
        mTabOffer.setOnClickListener(this);
        mTabCompany = findViewById(R.id.v5_search_input_tab_company);
        mTabCompany.setOnClickListener(this);
        mHistoryView = findViewById(R.id.v5_search_input_history);
        EventBus.getDefault().register(this);
    }

    public void handleShowAnimation(boolean show) {
        if (show) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    public void onResume() {
        mHistoryView.onResume();
        mInputBar.showKeyboard(true);
    }

    public void onDestroy() {
        mHistoryView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setInputSelectionLast() {
        mInputBar.setSelection(mInputBar.getInputKeyword().length());
    }

    public void clearKeyWord() {
        mInputBar.setInputKeyword("");
    }

    public void setType(int t) {
        type = t;
        mTabOffer.setSelected(t != 1);
        mTabCompany.setSelected(t == 1);
    }

    public void setKeyWord(String key) {
        if (key != null) {
            mInputBar.setInputKeyword(key);
        }
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        mVerticalProductFlag = verticalProductFlag;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        if (!TextUtils.isEmpty(hintText)) {
            mInputBar.setHint(hintText);
        }
    }

    public void dismissTab() {
        mTabLayout.setVisibility(View.GONE);
    }

    public void dismissSearchImage() {
        mInputBar.shouldShowImageSearch(false);
    }

    @Override
    public void onClick(View v) {
        setType(v == mTabCompany ? 1 : 0);
    }

    /**
     * A history tag was tapped.
     */
    @Subscribe
    public void onEvent(TagClickEvent event) {
        search(event.getKeyword(), false);
    }

    @Override
    public void onSearchClick(String keyword, String hint) {
        // an empty field searches the hint that the caller gave
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(mHintText)) {
            search(mHintText, true);
        } else {
            search(keyword, false);
        }
    }

    private void search(String keyword, boolean fromHint) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        EventBus.getDefault().post(new SearchExecuteEvent(keyword));
        SearchModel model = new SearchModel(getContext(), SearchConfig.getInstance().searchScene, keyword);
        model.setInputKeyWord(mInputBar.getInputKeyword());
        model.setType(type);
        model.setFromHint(fromHint);
        model.setTags(mTags);
        model.setVerticalProductFlag(mVerticalProductFlag);
        SearchInterceptorManager.getInstance().getSearchInterceptor().execute(model);
    }

    @Override
    public void onBackClick() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onClearClick() {
    }

    @Override
    public void onImageSearchClick() {
    }

    @Override
    public void onTextChange(String text) {
    }
}
