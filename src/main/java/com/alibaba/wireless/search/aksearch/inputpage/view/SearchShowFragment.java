/*
 * A fragment for the search input page. After its view is created, it finds the history and
 * hot-keyword components in the renderer, forwards onResume to them and uses their spm-c values to
 * build tracking ids. It registers on the default EventBus in onCreate and unregisters in
 * onDestroy. In between, it turns tag clicks, history events and hot-keyword events into click and
 * exposure logs, and for tag clicks it also sets the navigation source. Dragging the list hides
 * the keyboard.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.dinamicx.component.SearchInputHistoryComponent;
import com.alibaba.wireless.search.aksearch.dinamicx.component.SearchInputHotKeywordComponent;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.event.HistoryViewEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.HotKeywordViewEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;
import com.alibaba.wireless.search.util.UIUtil;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 展示fragment
 */
public class SearchShowFragment extends CyberDataTrackFragment {
    private SearchInputHistoryComponent mSearchInputHistoryComponent;
    private SearchInputHotKeywordComponent mSearchInputHotKeywordComponent;

    /**
     * Packs the scene, title and page URL with fixed flags (refresh disabled, rescnt 100, source
     * MIDDLE) and the member id read from LoginStorage at creation time.
     */
    public static SearchShowFragment newInstance(String searchScene, String title, String url) {
        SearchShowFragment fragment = new SearchShowFragment();
        Bundle args = new Bundle();
        args.putString("searchScene", searchScene); // 查询scene
        args.putString("sceneName", title);
        args.putString("URL", url);
        args.putString("disable_refresh", "true");
        args.putString("rescnt", "100");
        args.putString("memberId", LoginStorage.getInstance().getMemberId());
        args.putString("source", "MIDDLE");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; the @Subscribe handlers below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // The page spm is taken from SearchConfig once rendering has succeeded.
        pageSpm = SearchConfig.getInstance().getSpm(getContext());
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // 拿到搜索记录组件
        if (mInstance.getRenderer() instanceof PageRenderer) {
            // Only a PageRenderer exposes the component list; with any other renderer both fields
            // stay null, and getSpm falls back to the default prefix.
            List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (RocUIComponent uiComponent : components) {
                if (uiComponent instanceof SearchInputHistoryComponent) {
                    mSearchInputHistoryComponent = (SearchInputHistoryComponent) uiComponent;
                } else if (uiComponent instanceof SearchInputHotKeywordComponent) {
                    mSearchInputHotKeywordComponent = (SearchInputHotKeywordComponent) uiComponent;
                } else {
                    // The loop stops at the first other component seen after both targets have
                    // been found; a match on a target type never breaks the loop, so a later
                    // component of the same type replaces an earlier one.
                    if (mSearchInputHistoryComponent != null && mSearchInputHotKeywordComponent != null) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover pages that lack these components or use a renderer that is not a
        // PageRenderer.
        if (mSearchInputHistoryComponent != null) {
            mSearchInputHistoryComponent.onResume();
        }
        if (mSearchInputHotKeywordComponent != null) {
            mSearchInputHotKeywordComponent.onResume();
        }
    }

    // 点标签后, 发出此事件, 此fragment接收, 记录点击日志
    @Subscribe
    public void onEvent(TagClickEvent event) {
        if (event == null) {
            return;
        }
        // History clicks are logged twice, as a DataTrack view click and as a UT button click,
        // both with spm-cnt set to the prefix plus 'history.0', for example 'a.b.history.0'.
        if ("history".equals(event.getSource())) {
            String spmA = getSpm(mSearchInputHistoryComponent);
            String spmId = spmA + "history.0";
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            //点击的文案
            args.put("clickText", event.getKeyword());
            args.put("spm-cnt", spmId);
            DataTrack.getInstance().viewClick("", "searchHistoryViewClick", args);

            // navSource is a static field, so this value stays set after the handler returns until
            // another assignment replaces it.
            SearchRequestConstants.navSource = "HISTORY";

            HashMap<String, String> properties = new HashMap<>(2);
            properties.put("spm-cnt", spmId);
            properties.put("search_keyword", event.getKeyword());
            UTLog.pageButtonClickExt("search_btn_search_input_history_click", properties);

        } else if ("hot_keyword".equals(event.getSource())) {
            String spmA = getSpm(mSearchInputHotKeywordComponent);
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            //点击的文案
            args.put("clickText", event.getKeyword());
            args.put("spm-cnt", spmA + "hotword.0");

            DataTrack.getInstance().viewClick("", "searchHotWordViewClick",
                    args);

            SearchRequestConstants.navSource = "HOT_WORD";
        }
    }


    /**
     * 搜索记录组件的事件
     */
    @Subscribe // EventBus
    public void onEvent(HistoryViewEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEvent())) {
            return;
        }
        HashMap<String, String> args = SearchRequestConstants.getArgs();
        // Copied before reversing so the event's own list keeps its order; the log records the
        // reversed order.
        List<String> historyKeywords = new ArrayList<>(event.getHistoryKeywords());
        Collections.reverse(historyKeywords);
        args.put("allWords", historyKeywords.toString());
        String spmId = getSpm(mSearchInputHistoryComponent);
        args.put("spm-cnt", spmId + "history.0");
        // 'expand' logs both a click and an exposure, 'expose' logs only the exposure, and 'clear'
        // logs a click in both trackers; any other event name is ignored after args have been
        // built.
        switch (event.getEvent()) {
            case "expand":
                DataTrack.getInstance().viewClick("", "searchHistoryViewMoreClick", args);
                UTLog.viewExpose("searchHistoryView", args);
                break;
            case "expose":
                UTLog.viewExpose("searchHistoryView", args);
                break;
            case "clear":
                DataTrack.getInstance().viewClick("", "searchHistoryViewClearClick", args);
                UTLog.pageButtonClick("search_btn_search_input_history_clear");
                break;
        }
    }

    /**
     * 热词组件事件
     */
    @Subscribe
    public void onEvent(HotKeywordViewEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEvent())) {
            return;
        }

        HashMap<String, String> args = SearchRequestConstants.getArgs();
        args.put("allWords", event.getShowHotKeywords() != null ? event.getShowHotKeywords().toString() : "");
        String spmId = getSpm(mSearchInputHotKeywordComponent);
        args.put("spm-cnt", spmId + "hotword.0");
        String eventId = event.getEvent();
        switch (eventId) {
            case "change":
                // 'change' refreshes the renderer's components and logs the action as an exposure
                // under the change-click name.
                mInstance.getRenderer().refreshComponents();
                UTLog.viewExpose("searchHotWordViewChangeClick", args);
                break;
            case "expose":
                UTLog.viewExpose("searchHotWordView", args);
                break;
        }
    }

    /**
     * Example: spm-c 'a1.b2.c3' splits on literal dots into three parts and gives 'a1.b2.'; with
     * two or fewer parts, no component or an empty spm-c, the prefix is spm A from SpmDataCenter
     * plus spm B from SearchConfig, each followed by a dot.
     */
    private String getSpm(RocUIComponent component) {
        String spmA;
        if (component != null && component.mRocComponent != null
                && component.mRocComponent.getComponentDO() != null && !TextUtils.isEmpty(component.mRocComponent.getComponentDO().getSpmc())) {
            String[] split = component.mRocComponent.getComponentDO().getSpmc().split("\\.");
            if (split.length > 2) {
                spmA = split[0] + "." + split[1] + ".";
            } else {
                //保底
                spmA = SpmDataCenter.getInstance().getSpmA() + "." + SearchConfig.getInstance().getSpmB(getContext()) + ".";
            }
        } else {
            //保底
            spmA = SpmDataCenter.getInstance().getSpmA() + "." + SearchConfig.getInstance().getSpmB(getContext()) + ".";
        }
        return spmA;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // 设置背景色
            mRecyclerView.setBackgroundColor(Color.WHITE);
            // 列表滑动, 收起键盘
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the start of a user drag hides the keyboard; settling scrolls do not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        UIUtil.hideInputKeyboard(getActivity());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "SearchInput";
    }
}
