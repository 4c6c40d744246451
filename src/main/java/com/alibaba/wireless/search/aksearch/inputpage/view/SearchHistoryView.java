/*
 * Shows the user's search history as a newest-first tag list, kept in a ContainerCache under a key
 * that can be scoped per vertical product and tab. The view subscribes to EventBus during setup.
 * Each SearchExecuteEvent moves the keyword to the end of the in-memory list, saves the list and
 * redraws, and a non-empty keyword is also written to SearchHistoryDao on a background thread. The
 * clear button, a long-press delete dialog and tag taps edit or report the list, and exposure,
 * expand and clear actions are posted as HistoryViewEvents. onDestroy must be called to unregister
 * from EventBus.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.event.HistoryViewEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryView extends ConstraintLayout implements View.OnClickListener, SearchTagView.OnClickListener {

    private static final String TAG = "SearchHistoryView";
    private View mLayoutContainer;
    private TextView mTvTitle;
    private ImageView mIvClear;
    private SearchTagView mTagView;

    private SearchHistoryDao mHistoryDao;
    private CustomDialog mRemoveDialog;

    private static final String CACHE_SUFFIX = "KEY_SEARCH_INPUT";
    private static final String CACHE_KEY = "HISTORY_KEYWORD";

    /**
     * This key is used for both load and save, and it stays "HISTORY_KEYWORD" unless initView
     * finds both scoping values.
     */
    private String mHistoryCacheKey = CACHE_KEY;
    /**
     * Keywords are held oldest to newest. A repeated search moves the keyword to the end instead
     * of adding a second entry, and update reverses a copy for display.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();
    private ContainerCache mCache = new ContainerCache(CACHE_SUFFIX);

    public SearchHistoryView(Context context) {
        super(context);
        initView();
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHistoryView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    /**
     * The cache key must be fixed before loadKeyword runs, so the intent extras are read first and
     * each falls back to SearchConfig when empty. Only when both are non-empty does the key
     * change: flag "x" and tab "y" give "HISTORY_KEYWORD_x_y".
     */
    private void initView() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            String verticalProductFlag = intent.getStringExtra("verticalProductFlag");
            if (TextUtils.isEmpty(verticalProductFlag)) {
                verticalProductFlag = SearchConfig.getInstance().getVerticalProductFlag();
            }
            String tabCode = intent.getStringExtra("tabCode");
            if (TextUtils.isEmpty(tabCode)) {
                tabCode = SearchConfig.getInstance().getTabCode();
            }
            if (!TextUtils.isEmpty(verticalProductFlag) && !TextUtils.isEmpty(tabCode)) {
                mHistoryCacheKey = CACHE_KEY + "_" + verticalProductFlag + "_" + tabCode;
            }
        }
        // The view stays registered until onDestroy, and until then it receives SearchExecuteEvent
        // posts.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_history, this);
        mLayoutContainer = findViewById(R.id.layout_search_history);
        mTvTitle = (TextView) findViewById(R.id.tv_search_history_title);
        mIvClear = (ImageView) findViewById(R.id.iv_search_history_clear);
        mIvClear.setOnClickListener(this);
        mTagView = (SearchTagView) findViewById(R.id.view_search_input_history_tags);
        mTagView.setTagClickListener(this);
        mTagView.setExpandable(true);
        mHistoryDao = new SearchHistoryDao(getContext().getContentResolver());
        loadKeyword();
        update();
        // Posts the initial "expose" event with whatever history was loaded from the cache.
        onResume();
    }

    @Subscribe
    public void onEvent(final SearchExecuteEvent searchExecuteEvent) {
        if (searchExecuteEvent == null) {
            return;
        }
        // searchKeyword ignores "", moves a non-null keyword to the end, and treats null as
        // clearing the whole list, so an event with a null keyword empties the history.
        searchKeyword(searchExecuteEvent.getKeyword());
        update();
        // Null or empty keywords stop here, so only real keywords reach the database write.
        if (TextUtils.isEmpty(searchExecuteEvent.getKeyword())) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs off the main thread. A failure is only logged and leaves the
                    // in-memory list and the cache saved above as they are.
                    mHistoryDao.putSearchItem(searchExecuteEvent.getKeyword(), LoginStorage.getInstance().getUserId());
                } catch (Exception e) {
                    Log.e(TAG, "save key error");
                }
            }
        });
    }

    public void setTitle(String title) {
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    public void setLine(int firstLineMax, int firstMax) {
        if (mTagView != null) {
            mTagView.setMaxLine(firstLineMax, firstMax);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_history_clear) {
            // The event is posted before searchKeyword(null) empties the list and cache; clearing
            // leaves the SearchHistoryDao records untouched.
            HistoryViewEvent historyViewEvent = new HistoryViewEvent("clear", mHistoryKeywords);
            EventBus.getDefault().post(historyViewEvent);
            searchKeyword(null);
            update();
        }
    }

    public void onResume() {
        HistoryViewEvent historyViewEvent = new HistoryViewEvent("expose", mHistoryKeywords);
        EventBus.getDefault().post(historyViewEvent);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void loadKeyword() {
        mHistoryKeywords.clear();
        if (mCache != null) {
            List<String> cacheHistoryKeywords = (List<String>) mCache.getAsObject(mHistoryCacheKey);
            if (cacheHistoryKeywords != null) {
                mHistoryKeywords.addAll(cacheHistoryKeywords);
            }
        }
    }

    /**
     * There are three cases: an empty string does nothing and skips saving, a non-null keyword is
     * moved or appended to the end, and null clears everything. The last two persist via
     * saveKeyword; for example, [a, b, c] with b becomes [a, c, b].
     */
    private void searchKeyword(String keyword) {
        if ("".equals(keyword)) {
            return;
        } else if (keyword != null) {
            mHistoryKeywords.remove(keyword);
            mHistoryKeywords.add(keyword);
        } else {
            mHistoryKeywords.clear();
        }
        saveKeyword();
    }

    private void saveKeyword() {
        if (mCache != null) {
            mCache.put(mHistoryCacheKey, mHistoryKeywords);
        }
    }

    private void update() {
        if (mHistoryKeywords.size() > 0) {
            mLayoutContainer.setVisibility(View.VISIBLE);
            // Reversing a copy keeps the stored order oldest-first while the tags show
            // newest-first. For example, [a, c, b] displays b, c, a with no highlighted tags.
            List<String> realHistory = new ArrayList<>(mHistoryKeywords.size());
            realHistory.addAll(mHistoryKeywords);
            Collections.reverse(realHistory);
            mTagView.setWord(realHistory, 0);
        } else {
            mLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTagClick(int index, final String text) {
        TagClickEvent event = new TagClickEvent(text, "history");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onTagLongClick(int index, final String text) {
        // The delete dialog is offered only when the context is a PageContext wrapping an
        // Activity; otherwise a long-press does nothing.
        if (getContext() instanceof PageContext) {
            if (((PageContext) getContext()).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((PageContext) getContext()).getBaseContext();
                mRemoveDialog = new CustomDialog(activity);
                mRemoveDialog.setContent("亲，您想要删除该记录吗？");
                mRemoveDialog.setOnConfirmText("删除");
                mRemoveDialog.setOnCancelText("取消");
                mRemoveDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRemoveDialog != null) {
                            mRemoveDialog.dismiss();
                        }
                        // Removes the keyword only from the cached list; the database entry
                        // written on search stays.
                        mHistoryKeywords.remove(text);
                        saveKeyword();
                        update();
                    }
                });
                // The dialog is not shown once the Activity is finishing.
                if (!activity.isFinishing()) {
                    mRemoveDialog.show();
                }
            }
        }
    }

    @Override
    public void onExpandClick(boolean expand) {
        HistoryViewEvent historyViewEvent = new HistoryViewEvent("expand", mHistoryKeywords);
        EventBus.getDefault().post(historyViewEvent);
    }

    /**
     * Unwraps a PageContext to its base context and falls back to ApmManager's top Activity when
     * that is not an Activity. It returns null when neither is available, in which case initView
     * keeps the unscoped cache key.
     */
    protected Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (ApmManager.getTopActivity() instanceof Activity) {
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
