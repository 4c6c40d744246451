/*
 * Builds the floating control column on search results: a feedback entry with a one-time guide
 * bubble, a cancel control for feedback mode, a footprint link, back-to-top, and a promotion
 * button. All three constructors inflate the same layout through initView. Clicks are dispatched
 * by view id in onClick. Back-to-top and feedback do not act directly but post events on the
 * default EventBus for the list to handle. The promotion button and the feedback reset are driven
 * from outside through the public methods called by SearchResultFloatingComponent.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.floating;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.view.SearchPromotionButton;

import de.greenrobot.event.EventBus;

public class SearchResultFloatingView extends LinearLayout implements View.OnClickListener {

    /**
     * Suffix for the cache holding the guide flag; CACHE_KEY stores whether the guide was already
     * shown.
     */
    private static final String CACHE_SUFFIX = "KEY_SEARCH_FEEDBACK";
    private static final String CACHE_KEY = "guideHasShown";

    private ImageView mBtnFeedback;
    private View mLayoutFeedbackGuide;
    private View mBtnFeedbackCancel;
    private SearchPromotionButton mSearchPromotionButton;
    private ContainerCache mCache = new ContainerCache(CACHE_SUFFIX);

    public SearchResultFloatingView(Context context) {
        super(context);
        initView();
    }

    public SearchResultFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchResultFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ak_layout_search_result_floating, this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mLayoutFeedbackGuide = findViewById(R.id.layout_feedback_guide);
        mBtnFeedback = findViewById(R.id.iv_search_feedback);
        mBtnFeedback.setOnClickListener(this);
        mBtnFeedbackCancel = findViewById(R.id.tv_search_feedback_cancel);
        mBtnFeedbackCancel.setOnClickListener(this);
        findViewById(R.id.iv_search_foot_print).setOnClickListener(this);

        // 滚动到顶部
        findViewById(R.id.iv_search_back_top).setOnClickListener(this);
        mSearchPromotionButton = findViewById(R.id.btn_search_promotion);
        // A null entry means the flag was never written, and that case is treated as not shown
        // yet.
        Boolean hasShow = (Boolean) mCache.getAsObject(CACHE_KEY);
        // When feedback is not initialised, the button and guide keep the visibility set by the
        // layout. When it is, the guide shows only if the flag is absent or false, and writing
        // true makes later views that read the cached true skip it.
        if (SearchConfig.isFeedbackInit) {
            mBtnFeedback.setVisibility(VISIBLE);
            if (hasShow == null || !hasShow) {
                mLayoutFeedbackGuide.setVisibility(VISIBLE);
                mCache.put(CACHE_KEY, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            mLayoutFeedbackGuide.setVisibility(GONE);
        } else if (v.getId() == R.id.iv_search_foot_print) {
            Nav.from(null).to(Uri.parse("http://trace.example/home.html"));
        } else if (v.getId() == R.id.iv_search_back_top) {
            EventBus.getDefault().post(new BackToTopEvent());
        } else if (v.getId() == R.id.iv_search_feedback) {
            // 点击反馈入口，打开点评
            FeedbackManager.IS_SHOW_FEEDBACK = true;
            EventBus.getDefault().post(new ResultListEvent(true));
            mLayoutFeedbackGuide.setVisibility(GONE);
            mBtnFeedback.setVisibility(GONE);
            mBtnFeedbackCancel.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.tv_search_feedback_cancel) {
            // 点击隐藏点评
            FeedbackManager.reset();
        }
    }

    /**
     * buttonModel must be non-null; the component checks it before calling.
     */
    public void updateSearchPromotionButton(PromotionButtonModel buttonModel) {
        if (mSearchPromotionButton != null) {
            mSearchPromotionButton.setVisibility(VISIBLE);
            mSearchPromotionButton.bindData(buttonModel.iconUrl, buttonModel.poplayerUrl);
        }
    }

    public void hideSearchPromotionButton() {
        if (mSearchPromotionButton != null) {
            mSearchPromotionButton.setVisibility(GONE);
        }
    }

    /**
     * Restores the state before feedback mode: feedback button visible, cancel control hidden.
     */
    public void resetFeedback() {
        mBtnFeedback.setVisibility(VISIBLE);
        mBtnFeedbackCancel.setVisibility(GONE);
    }
}
