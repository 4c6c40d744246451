/*
 * Search input screen that reads launch extras into search settings, hosts a pluggable input view
 * and a suggestion list, and hands each search off as a SearchModel. Input-view callbacks and
 * EventBus events for tag clicks all end in toSearchResult. It fills in keyword, tags, vertical
 * flag and tab code, posts a SearchExecuteEvent and passes the model to the interceptor held by
 * SearchInterceptorManager. Suggestions flow from onTextChange through getSuggestion and
 * requestSuggestion to refreshSuggestion, which share a busy flag and a pending keyword. The scene
 * lives in the shared SearchConfig singleton, which scene-change events update. Tracking calls
 * report hint exposure, clicks and page properties along the way.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.event.SceneChangeEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.aksearch.inputpage.suggest.SuggestionRequestCallback;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestionAdapter;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestionViewHolder;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.SafeRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchInputActivity extends V5BaseLibActivity implements SearchInputView.OnSearchInputListener,
        SearchSuggestionViewHolder.OnSuggestionClickListener {

    /**
     * Filled only when the registered "search_input_view" component supplies a SearchInputView;
     * otherwise it stays null, which is why later code checks it.
     */
    protected FrameLayout mContainerSearchInputView;
    protected SearchInputView mSearchInputView;

    /**
     * Button-click names logged when a search uses the hint rather than typed text, and typed
     * text, respectively.
     */
    protected static final String LOG_SEARCH_HINT = "search_placeholder_a_word_click";
    protected static final String LOG_SEARCH_INPUT = "search_placeholder_a_word_input";

    //记录输入框提示文字是否已曝光
    protected boolean mIsHintExposed;
    //搜索链路透传字段
    private String mTags;
    //关键词
    protected String mKeyword;
    /**
     * Taken from the launch extra, else from SearchConfig. The value "wapimall" forces mType to 4.
     */
    private String mVerticalProductFlag;
    private String mTabCode;
    //输入框hint
    protected String mHintText;
    /**
     * True only when the show_suggest extra is exactly "true"; initView then requests suggestions
     * for the initial keyword.
     */
    private boolean mShowSuggest;
    //入场动画标志
    private boolean mShowAnim = true;

    /**
     * Last model sent to the result page. onResume writes its keyword back into the input unless
     * that keyword came from the hint.
     */
    private SearchModel mCurrentSearchModel;
    private SearchSuggestionAdapter mSearchSuggestionAdapter;
    private SafeRecyclerView mRvSearchSuggestion;
    /**
     * Block-level track info from the last successful suggestion request. It is appended to click
     * and expose data on suggestion taps and attached to models built from suggestions.
     */
    protected TrackInfoModel mSearchSuggestionTrackInfoModel;
    /**
     * Time the suggestion list was last refreshed, -1 until the first refresh; passed on with
     * every search model.
     */
    private long mSuggestionStartTime = -1;
    private boolean mIsSearchingSuggestion = false;
    private String mPendingSuggestionKeyword;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps the same list.
     */
    private List<SearchSuggestionModel> mSearchSuggestionList = new ArrayList<>();
    /**
     * Derived in initIntent and sent with the search-button click log.
     */
    @Deprecated
    private int mType;

    /**
     * Starts the totalTime and onCreateInitTime timers; the latter ends in onResume. Reads the
     * launch intent, builds the views and reports the launch extras. The transition animation is
     * suppressed when showAnim was not "true". Upload errors are caught and printed so they cannot
     * abort creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        DataTrack.getInstance().pageSkip(this);
        setContentView(R.layout.search_ak_layout_input_contianer);
        initIntent(getIntent(), true);
        initView();
        if (!mShowAnim) {
            overridePendingTransition(0, 0);
        }
        if (NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#fafafa"));
        }
        try {
            upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent, false);
    }

    /**
     * init intent data
     */
    protected void initIntent(Intent intent, boolean init) {
        if (intent == null) {
            return;
        }
        String showAnim = intent.getStringExtra("showAnim");
        // Animation is on only for a "true" extra, in any case. A missing extra turns it off even
        // though the field starts as true.
        mShowAnim = !TextUtils.isEmpty(showAnim) && "true".equalsIgnoreCase(showAnim);
        // The searchScene extra wins, and sceneName is the fallback when it is absent or empty.
        // The value goes into the shared SearchConfig, so later requests and models use it.
        SearchConfig.getInstance().searchScene = intent.getStringExtra("searchScene");
        if (TextUtils.isEmpty(SearchConfig.getInstance().searchScene)) {
            SearchConfig.getInstance().searchScene = intent.getStringExtra("sceneName");
        }
        mKeyword = intent.getStringExtra("key");
        mHintText = intent.getStringExtra("placeholder");
        mTags = intent.getStringExtra("tags");

        mVerticalProductFlag = intent.getStringExtra("verticalProductFlag");
        if(TextUtils.isEmpty(mVerticalProductFlag)){
            mVerticalProductFlag = SearchConfig.getInstance().getVerticalProductFlag();
        }

        mTabCode = intent.getStringExtra("tabCode");
        if(TextUtils.isEmpty(mTabCode)){
            mTabCode = SearchConfig.getInstance().getTabCode();
        }

        mShowSuggest = "true".equals(intent.getStringExtra("show_suggest"));
        String type = intent.getStringExtra("type");

        // Example: verticalProductFlag "wapimall" gives 4 whatever type says. Otherwise type "2"
        // gives 2, while "abc" or a missing type gives 0 (after the parse failure is printed).
        if ("wapimall".equals(mVerticalProductFlag)) {
            mType = 4;
        } else {
            mType = 0;
            if (!TextUtils.isEmpty(type)) {
                try {
                    mType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // EventBus registration here is undone in onDestroy. The input view comes from the
        // component registry; if it is missing or of another type, the screen runs without it.
        EventBus.getDefault().register(this);
        mContainerSearchInputView = (FrameLayout) findViewById(R.id.container_search_input);
        RocUIComponent component = ComponentRegister.get("search_input_view");
        if (component != null && component.getView() instanceof SearchInputView) {
            mSearchInputView = (SearchInputView) component.getView();
            mContainerSearchInputView.addView(mSearchInputView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSearchInputView.setOnSearchInputListener(this);
            // Prefills the keyword and places the cursor after its last character.
            if (mKeyword != null) {
                mSearchInputView.setInputKeyword(mKeyword);
                mSearchInputView.setSelection(mKeyword.length());
            }
            if (mHintText != null) {
                mSearchInputView.setHint(mHintText);
            }
            mSearchInputView.shouldShowImageSearch(SearchConfig.getInstance().shouldShowImageSearch(this));
        }

        mSearchSuggestionAdapter = new SearchSuggestionAdapter(mSearchSuggestionList, this);
        mRvSearchSuggestion = (SafeRecyclerView) findViewById(R.id.rv_search_suggestion);
        mRvSearchSuggestion.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchSuggestion.setAdapter(mSearchSuggestionAdapter);

        if (mShowSuggest) {
            getSuggestion(mKeyword);
        }

        setSearchShowFragment();
    }

    /**
     * Replaces the content of view_search_show with the fragment SearchConfig gives for the
     * current scene. commitAllowingStateLoss lets the commit go through even after the activity
     * state is saved.
     */
    private void setSearchShowFragment(){
        CyberDataTrackFragment inputShowFragment = SearchConfig.getInstance().getSearchInputShowFragment(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.view_search_show, inputShowFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("SearchInputActivity", "EnterTime", "onCreateInitTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onDataResponseTime");
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(true);
            onHintExposed(mSearchInputView.getHint());
        }
        if (mCurrentSearchModel != null && !mCurrentSearchModel.isFromHint() && mSearchInputView != null
                && !TextUtils.isEmpty(mCurrentSearchModel.getKeyWord())) {
            mSearchInputView.setInputKeyword(mCurrentSearchModel.getKeyWord());
            mSearchInputView.setSelection(mCurrentSearchModel.getKeyWord().length());
            clearSuggestion();
        }
    }

    @Override
    protected void onPause() {
        // Records the page spm, then saves the current hint and the shared search args as page
        // properties before pausing.
        SpmDataCenter.getInstance().addSpm(PageUtil.getPageName(),
                SearchConfig.getInstance().getSpm(this), "custom", "page");
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(false);
            DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView.getHint());
        }
        DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Matches onCreate: no transition animation when showAnim was off.
        super.finish();
        if (!mShowAnim) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 标签点击事件
     */
    @Subscribe
    public void onEvent(TagClickEvent event) {
        // A tapped tag searches its keyword directly, with the from-hint mark unset.
        if (event != null) {
            toSearchResult(new SearchModel(SearchInputActivity.this, SearchConfig.getInstance().searchScene, event.getKeyword()));
        }
    }

    /**
     * 搜索场景切换
     */
    @Subscribe
    public void onEvent(SceneChangeEvent event) {
        // Page properties are saved before the scene changes, so they still describe the old
        // scene. The flag and tab code are then reloaded from SearchConfig for the new scene and
        // written into the launch intent's extras. The image-search button and the show fragment
        // are rebuilt afterwards.
        if (event != null) {
            DataTrack.getInstance().updatePageProperty(this, "hintText", mHintText);
            DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());
            SearchConfig.getInstance().searchScene = event.getSearchScene();

            mVerticalProductFlag = SearchConfig.getInstance().getVerticalProductFlag();
            mTabCode = SearchConfig.getInstance().getTabCode();
            if(getIntent() != null){
                getIntent().putExtra("searchScene", SearchConfig.getInstance().searchScene);
                getIntent().putExtra("verticalProductFlag", mVerticalProductFlag);
                getIntent().putExtra("tabCode", mTabCode);
            }

            if (mSearchInputView != null) {
                mSearchInputView.shouldShowImageSearch(SearchConfig.getInstance().shouldShowImageSearch(this));
            }
            setSearchShowFragment();
        }
    }

    /**
     * SearchInputView回调
     */
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTextChange(String keyword) {
        getSuggestion(keyword);
    }

    @Override
    public void onSearchClick(String keyword, String hint) {
        // Every search tap logs search_btn_search_result; which further events follow depends on
        // the case below.
        HashMap<String, String> resultArgs = new HashMap<>(3);
        resultArgs.put("spm-cnt", SearchConfig.getInstance().getSpm(this));

        resultArgs.put("type", String.valueOf(mType));
        resultArgs.put("verticalProductFlag", mVerticalProductFlag);
        UTLog.pageButtonClickExt("search_btn_search_result", resultArgs);

        boolean isFromHint = false;
        // Typed text that is not only whitespace wins; otherwise a non-empty hint becomes the
        // keyword. Example: keyword "  " and hint "shoes" search "shoes" with isFromHint true and
        // navSource HINT. If both are empty, a model is still built with that keyword and
        // navSource is left unchanged.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            UTLog.pageButtonClickExt(LOG_SEARCH_INPUT, resultArgs);
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("text", keyword);
            args.put("clickType", "normalSearch");
            args.put("spm-cnt", getSpm() + "searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", args);
            SearchRequestConstants.navSource = "NORMAL";

        } else if (!TextUtils.isEmpty(hint)) {
            isFromHint = true;
            keyword = hint;
            UTLog.pageButtonClickExt(LOG_SEARCH_HINT, resultArgs);
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("hintText", hint);
            args.put("spm-cnt", getSpm() + "shading.0");
            DataTrack.getInstance().viewClick("", "searchHintViewClick", args);

            // The hint case reports both a hint click and a search-box click with the same args.
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", args);
            SearchRequestConstants.navSource = "HINT";
        }
        // The keyword is trimmed before the model is built; null stays null.
        SearchModel searchModel = new SearchModel(SearchInputActivity.this, SearchConfig.getInstance().searchScene, keyword != null ? keyword.trim() : keyword);
        searchModel.setFromHint(isFromHint);
        toSearchResult(searchModel);
    }

    @Override
    public void onClearClick() {
        clearSuggestion();
    }

    @Override
    public void onImageSearchClick() {

        // Opens the image-capture screen by its action, limited to this app's package, in a new
        // task.
        HashMap<String, String> resultArgs = new HashMap<>(1);
        resultArgs.put("spm-cnt", SearchConfig.getInstance().getSpm(this));
        UTLog.pageButtonClickExt("search_pic_click", resultArgs);
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.searchImagecaptureactivity");
        intent.setPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 下拉点击
     */
    @Override
    public void onSuggestionClick(SearchSuggestionModel model) {
        if(model == null || mSearchInputView == null){
            return ;
        }
        // Tracking records both the typed text and the suggestion that was tapped.
        String inputKeyword = mSearchInputView.getInputKeyword();
        HashMap<String, String> args = SearchRequestConstants.getArgs();
        args.put("text", inputKeyword);
        args.put("clickType", model.getType());
        args.put("input_keywords", inputKeyword);
        args.put("click_keywords", model.getKeyword());
        if(!TextUtils.isEmpty(mTabCode)){
            args.put("currentTab", mTabCode);
        }

        String clickInfo = "";
        String exposeInfo = "";

        //联想词自身item跟踪信息
        if (model.getTrackInfoModel() != null) {
            if (!TextUtils.isEmpty(model.getTrackInfoModel().getClickInfo())) {
                clickInfo += model.getTrackInfoModel().getClickInfo() + "&";
            }
            if (!TextUtils.isEmpty(model.getTrackInfoModel().getExposeInfo())) {
                exposeInfo += model.getTrackInfoModel().getExposeInfo() + "^";
            }
        }

        //联想词区块上的跟踪信息
        if (mSearchSuggestionTrackInfoModel != null) {
            clickInfo += mSearchSuggestionTrackInfoModel.getClickInfo();
            exposeInfo += mSearchSuggestionTrackInfoModel.getExposeInfo();
        }
        args.put("click_data", clickInfo);
        args.put("expo_data", exposeInfo);
        args.put("spm-cnt", getSpm() + "searchbox.0");

        if (!TextUtils.isEmpty(model.getVerticalProductFlag())) {
            args.put("to_where_tab", model.getVerticalProductFlag());
        }

        DataTrack.getInstance().viewClick("", "searchBoxViewClick", args);

        SearchModel target = new SearchModel(SearchInputActivity.this, SearchConfig.getInstance().searchScene, model.getKeyword());
        // For verticalProduct and promotion suggestions, the search keeps the typed text instead
        // of the suggestion's keyword.
        if ("verticalProduct".equals(model.getType()) || "promotion".equals(model.getType())) {
            target.setKeyWord(inputKeyword);
        }
        target.setSearchSuggestionModel(model);
        target.setTabCode(mTabCode);
        toSearchResult(target);
    }

    /**
     * 跳转到搜索结果页
     */
    protected void toSearchResult(SearchModel model) {
        // Fills the model in order before handing it off: typed text, list refresh time, tags, and
        // block track info when a suggestion is attached. A verticalProduct suggestion supplies
        // its own flag and tab code and marks the model fromSuggest. Every other search uses the
        // screen's flag and tab code, overriding any tab code set earlier.
        if (mSearchInputView != null) {
            model.setInputKeyWord(mSearchInputView.getInputKeyword());
        }
        model.setSuggestionStartTime(mSuggestionStartTime);
        model.setTags(mTags);

        if(model.getSearchSuggestionModel() != null){
            model.setSuggestTrackInfoModel(mSearchSuggestionTrackInfoModel);
        }

        if (model.getSearchSuggestionModel() != null && "verticalProduct".equals(model.getSearchSuggestionModel().getType())) {
            model.setVerticalProductFlag(model.getSearchSuggestionModel().getVerticalProductFlag());
            model.setTabCode(model.getSearchSuggestionModel().getTabCode());
            model.setFromSuggest(true);
        } else {
            model.setVerticalProductFlag(mVerticalProductFlag);
            model.setTabCode(mTabCode);
        }

        //promotion类型联想词不发送event
        if (model.getSearchSuggestionModel() == null || !"promotion".equals(model.getSearchSuggestionModel().getType())) {
            SearchExecuteEvent event = new SearchExecuteEvent(model.getKeyWord());
            EventBus.getDefault().post(event);
        }

        // Stored before execute so onResume can restore the keyword on return. An interceptor must
        // already be set on SearchInterceptorManager when this runs.
        mCurrentSearchModel = model;
        SearchInterceptorManager.getInstance().getSearchInterceptor().execute(model);

    }

    /**
     * 获取联想词
     */
    private void getSuggestion(String keyword) {
        // Only one request runs at a time; the latest text typed meanwhile is requested when the
        // running one returns. The flag is cleared only in refreshSuggestion, so a request that
        // never calls onSucceed blocks all later suggestions.
        if (mIsSearchingSuggestion) {
            mPendingSuggestionKeyword = keyword;
            return;
        }
        // No network or an empty keyword hides the list instead of requesting, and the busy flag
        // is set only when a request is actually sent.
        if (!PhoneInfo.checkNetWork(this) || TextUtils.isEmpty(keyword)) {
            clearSuggestion();
        } else {
            requestSuggestion(keyword, mVerticalProductFlag);
            mIsSearchingSuggestion = true;
        }
    }

    /**
     * 远程获取联想词
     */
    protected void requestSuggestion(String keyword, String verticalProductFlag) {
        // The scene is read from SearchConfig at request time, and only the success callback is
        // implemented.
        SearchConfig.getInstance().requestSuggestion(
                SearchConfig.getInstance().searchScene,
                keyword,
                verticalProductFlag,
                new SuggestionRequestCallback() {
                    @Override
                    public void onSucceed(List<SearchSuggestionModel> suggestionList, TrackInfoModel trackInfoModel) {
                        refreshSuggestion(suggestionList);
                        // Stored after refreshSuggestion, even when that call dropped this result
                        // in favour of a pending keyword.
                        mSearchSuggestionTrackInfoModel = trackInfoModel;
                    }
                });
    }

    /**
     * 更新联想词UI
     */
    protected void refreshSuggestion(List<SearchSuggestionModel> suggestionList) {
        // The answer is for outdated text when more was typed meanwhile; that text is asked for
        // instead.
        if (mPendingSuggestionKeyword != null) {
            String keyword = mPendingSuggestionKeyword;
            mPendingSuggestionKeyword = null;
            mIsSearchingSuggestion = false;
            getSuggestion(keyword);
            return;
        }
        // Each refresh resets the start time, empty ones included. The list is shown only when the
        // result has items; null or empty hides it.
        mSearchSuggestionList.clear();
        mSuggestionStartTime = System.currentTimeMillis();
        mSearchSuggestionAdapter.notifyDataSetChanged();
        if (suggestionList != null && suggestionList.size() > 0) {
            mSearchSuggestionList.addAll(suggestionList);
            mRvSearchSuggestion.setVisibility(View.VISIBLE);
        } else {
            mRvSearchSuggestion.setVisibility(View.GONE);
        }
        mIsSearchingSuggestion = false;
    }

    /**
     * clear联想词
     */
    private void clearSuggestion() {
        // Unlike refreshSuggestion, this leaves the busy flag and the pending keyword untouched.
        mSearchSuggestionList.clear();
        mSearchSuggestionAdapter.notifyDataSetChanged();
        mRvSearchSuggestion.setVisibility(View.GONE);
    }

    /**
     * hint曝光上报
     */
    protected void onHintExposed(String hint) {
        // Reports the hint only when it is non-empty and has not been reported yet on this screen.
        if (!TextUtils.isEmpty(hint) && !mIsHintExposed) {
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("hintText", hint);
            args.put("spm-cnt", getSpm() + "shading.0");
            UTLog.viewExpose("searchHintView", args);
            mIsHintExposed = true;
        }
    }

    protected String getSpm() {
        // Builds the spm prefix "A.B." that callers complete with a block suffix; for example, A
        // "x" and B "y" give "x.y.searchbox.0".
        return SpmDataCenter.getInstance().getSpmA() + "." + SearchConfig.getInstance().getSpmB(this) + ".";
    }

    protected void upload() {
        // Sends every non-null launch extra, converted with toString, in one mainSearchResult
        // event; null values are skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            HashMap<String, String> map = new HashMap<>();
            for (String item : bundle.keySet()) {
                Object obj = bundle.get(item);
                if (obj != null) {
                    map.put(item, obj.toString());
                }
            }
            UTLog.customEvent("mainSearchResult", map);
        }
    }
}
