/*
 * Holds the search module's process-wide configuration as a single instance that init creates and
 * sets up on its first call. Setup starts two async network requests, one for an A/B switch and
 * one for a feedback switch, and then registers everything else synchronously: the search
 * interceptor chain, the similar-page guide config, and the components, renderers, Dinamic views
 * and events, and DinamicX widgets and handlers. After init, callers use getInstance and the
 * per-scene getters, which branch on the public searchScene field to choose fragments, SPM
 * strings, scene names and request flags. Two static flags, SearchAB.useNewAkSearch and
 * isFeedbackInit, are written from the network callbacks, so code that reads them before the
 * responses arrive sees their earlier values.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.dinamicx.component.SearchInputHistoryComponent;
import com.alibaba.wireless.search.aksearch.dinamicx.component.SearchInputHotKeywordComponent;
import com.alibaba.wireless.search.aksearch.event.DXCbu_searchResultChangeTabEventHandler;
import com.alibaba.wireless.search.aksearch.event.DXWindow_selectedEventHandler;
import com.alibaba.wireless.search.aksearch.feedback.DXSearch_feedback_bindData_eventEventHandler;
import com.alibaba.wireless.search.aksearch.feedback.request.CommonData;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackSwitchRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackSwitchResponse;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionDto;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.DaixiaoSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.DefaultSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.DirectJumpSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.EmptySearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.LiveRoomSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.LiveSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.SpaceXHotKeywordSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.SuggestionSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi;
import com.alibaba.wireless.search.aksearch.inputpage.suggest.SuggestionRequestCallback;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputViewComponent;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment;
import com.alibaba.wireless.search.aksearch.resultpage.component.bottom.SearchResultBottomComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.floating.SearchResultFloatingComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.activity.ActivityFilterComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.merge_supplier.MergeSupplierComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.tab.SearchTabComponent;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchLiteResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment;
import com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.SearchResultRelativeAnchorComponent;
import com.alibaba.wireless.search.aksearch.resultpage.render.ListPageRender;
import com.alibaba.wireless.search.aksearch.resultpage.render.MainPageRender;
import com.alibaba.wireless.search.aksearch.similarpage.component.SearchSimilarTabComponent;
import com.alibaba.wireless.search.aksearch.similarpage.config.SimilarGuideConfig;
import com.alibaba.wireless.search.aksearch.similarpage.render.PinPageRender;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.search.dynamic.component.adv.SearchAdvComponent;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.OfferPagerComponent;
import com.alibaba.wireless.search.dynamic.component.list.zero.SearchZeroOfferComponent;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DAdjustTagLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DGestureLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DServiceTagLayout;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DSliderPagerView;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.DTransformPagerView;
import com.alibaba.wireless.search.dynamic.dinamic.event.BSRHotViewEvent;
import com.alibaba.wireless.search.dynamic.dinamic.event.CouponApplyEvent;
import com.alibaba.wireless.search.widget.DXSearchResultRichTextViewWidgetNode;
import com.alibaba.wireless.search.widget.DXSearch_bsr_click_eventEventHandler;
import com.alibaba.wireless.search.widget.DXSearch_guide_databind_eventEventHandler;
import com.alibaba.wireless.search.widget.labellayout.DXLabelLayoutWidgetNode;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * ak搜索入口配置，针对多场景搜索的不同配置项
 */
public class SearchConfig {
    /**
     * The one shared instance. It stays null until init runs, so getInstance returns null before
     * then.
     */
    protected static SearchConfig sInstance;
    /**
     * Guard set to true just before initialize runs. Any later init call returns early, even if
     * the first initialize did not complete.
     */
    protected static boolean sInit;
    /**
     * The response values the A/B check compares against. Only the B value turns on
     * SearchAB.useNewAkSearch.
     */
    private static String ABTEST_A = "A";
    private static String ABTEST_B = "B";

    /**
     * Shared fallback that getUIFrameConfig returns whenever no UI frame adapter has been set.
     */
    private static final UIFrameConfigAdapter DEFAULT_UI_FRAME_CONFIG = new MainSearchUIFrameConfig();
    /**
     * Shared fallback that getConstantAdapter returns whenever no constant adapter has been set.
     */
    private static final ConstantAdapter DEFAULT_CONSTANT_ADAPTER = new MainSearchConstantAdapter();

    /**
     * Null means the default adapter is in effect. Each setter below can put back the default by
     * passing null.
     */
    private UIFrameConfigAdapter uIFrameConfig;
    private ConstantAdapter constantAdapter;

    //记录多场景搜索场景
    public String searchScene;

    //意见反馈开关，由接口返回的状态更新
    public static boolean isFeedbackInit = true;

    // the search A/B tag that the input page reports; no experiment sets it here
    public static String searchTestFlag;

    /**
     * Filled by initSimilarConfig during initialize, so it is null until init has run.
     */
    private SimilarGuideConfig similarGuideConfig;

    /**
     * Protected, so outside this class and its subclasses the instance comes from init rather than
     * from a direct new.
     */
    protected SearchConfig() {

    }

    /**
     * Safe to call more than once. First call: sInstance is null, so it is created, then sInit is
     * false, so it is set and initialize runs. Any later call skips both steps and does nothing.
     */
    public static void init(){
        if (sInstance == null) {
            sInstance = new SearchConfig();
        }

        // The instance is created before this check, so getInstance is non-null after any init
        // call that returns.
        if (sInit) {
            return;
        }

        sInit = true;
        sInstance.initialize();
    }

    /**
     * Passing null makes getUIFrameConfig fall back to DEFAULT_UI_FRAME_CONFIG again.
     */
    public void setUIFrameConfig(UIFrameConfigAdapter uIFrameConfig) {
        this.uIFrameConfig = uIFrameConfig;
    }

    public UIFrameConfigAdapter getUIFrameConfig() {
        return uIFrameConfig == null ? DEFAULT_UI_FRAME_CONFIG : uIFrameConfig;
    }

    /**
     * Chooses the input-page fragment by scene. Factory, industry and the live input scene each
     * get their own scene name and page; a null, empty or other scene gets the default entry.
     */
    public CyberDataTrackFragment getSearchInputShowFragment(Context context) {
        // The emptiness check is needed because a Java switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(searchScene)) {
            switch (searchScene) {
                case "factory": {
                    return SearchShowFragment.newInstance(searchScene, "chimera_194693", "https://pages.example/5h5l4k83.html?sceneName=chimera_194693");
                }
                case "industry": {
                    return SearchShowFragment.newInstance(searchScene, "chimera_201201", "https://pages.example/0ce9mqdi.html?sceneName=chimera_201201");
                }
                case "search_input_live": {
                    return SearchShowFragment.newInstance(searchScene, "chimera_181131", "https://pages.example/arjhy5oe.html?sceneName=chimera_181131");
                }
            }
        }

        // The default entry still passes searchScene through unchanged, so the fragment may
        // receive null, empty or an unmatched value such as goods.
        return SearchShowFragment.newInstance(searchScene, "chimera_94777", "https://pages.example/upotn3na.html?sceneName=chimera_94777");
    }

    /**
     * 搜索入口的spm，需要把搜索场景key进行拼接
     */
    public String getSpm(Context context) {
        // Builds the SPM as A.B.0.0, where B depends on the scene. For example, spmA "a" and spmB
        // "b" give "a.b.0.0".
        return SpmDataCenter.getInstance().getSpmA() + "." + getSpmB(context) + ".0.0";
    }

    public String getSpmB(Context context) {
        // Each branch turns the scene into the page name used for the spmB lookup. The live input
        // scene looks up Page_search_input_live; factory looks up Page_search_input_factory. Any
        // other scene, including null, uses the current page name from PageUtil.
        if ("search_input_live".equals(searchScene)) {
            return SpmDataCenter.getInstance().getSpmB("Page_" + searchScene);
        } else if ("factory".equals(searchScene) || "industry".equals(searchScene)) {
            return SpmDataCenter.getInstance().getSpmB("Page_search_input_" + searchScene);
        } else {
            return SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        }
    }

    /**
     * 获取搜索类型名称
     */
    public String getSearchSceneName(String searchScene) {
        // The live input scene deliberately returns null, so callers must handle a missing name.
        // Goods, any unknown scene, null and empty all get the default goods-source name.
        if (!TextUtils.isEmpty(searchScene)) {
            switch (searchScene) {
                case "factory":
                    return "找工厂";
                case "industry":
                    return "找工业品";
                case "search_input_live":
                    return null;
                case "goods":
                default:
                    return "找货源";
            }
        }

        return "找货源";
    }

    /**
     * 请求参数verticalProductFlag，按搜索场景取值
     */
    public String getVerticalProductFlag() {
        // Only factory and industry send a vertical product flag. Every other scene, including
        // null, returns null, so the request goes out without a vertical flag.
        if (!TextUtils.isEmpty(searchScene)) {
            switch (searchScene) {
                case "factory": {
                    return "wapfactory";
                }
                case "industry": {
                    return "wapindustry";
                }
            }
        }

        return null;
    }

    /**
     * Gives the tab code for factory and industry; every other scene, including null, gets null.
     */
    public String getTabCode() {
        if (!TextUtils.isEmpty(searchScene)) {
            switch (searchScene) {
                case "factory": {
                    return "findFactoryTab";
                }
                case "industry": {
                    return "mroTab";
                }
            }
        }

        return null;
    }

    /**
     * 是否展示图片搜索入口
     */
    public boolean shouldShowImageSearch(Context context) {
        // The match is exact and null-safe, so a null or empty scene hides the image-search entry
        // just as factory and industry do.
        return "goods".equals(searchScene);
    }

    /**
     * 请求联想词处理，如果需要统一处理的直接写在这个方法里
     *
     * @param keyword              关键字
     */
    public void requestSuggestion(String keyWord, String appType, String keyword, SuggestionRequestCallback suggestionRequestCallback) {
        // Only appType and the lower-case keyword parameter go into the request. The response DTO
        // is mapped to view models before the caller's callback is invoked.
        SearchInputRequestApi.requestSuggestion(appType, keyword, new V5RequestListener<GetSuggestionDto>() {

            @Override
            public void onUIDataArrive(Object userTag, GetSuggestionDto suggestionDto) {
                List<SearchSuggestionModel> list = null;
                TrackInfoModel trackInfoModel = null;
                // Mapping rules: the list stays null when the DTO or its data is null. Data with
                // zero items gives an empty, non-null list. Each item becomes one
                // SearchSuggestionModel, in response order.
                if (suggestionDto != null && suggestionDto.getData() != null) {
                    List<GetSuggestionItemDto> suggestionItemDtoList = suggestionDto.getData();
                    if (suggestionItemDtoList != null) {
                        list = new ArrayList<>();
                        for (GetSuggestionItemDto itemDto : suggestionItemDtoList) {
                            list.add(new SearchSuggestionModel(itemDto));
                        }
                    }

                    trackInfoModel = suggestionDto.getTrackInfoModel();
                }
                if (suggestionRequestCallback != null) {
                    // Tracking info is passed only when at least one suggestion exists. For
                    // example, a response with zero items calls onSucceed with an empty list and a
                    // null TrackInfoModel.
                    suggestionRequestCallback.onSucceed(list, list != null && list.size() > 0 ? trackInfoModel : null);
                }
            }

            @Override
            public void onUIProgress(Object userTag, String progress, int event, int code) {

            }
        });
    }

    /**
     * 按场景获取搜索结果页Fragment
     */
    public CyberDataTrackFragment getSearchResultFragment(Context context, String scene) {
        // The equals call is on the constant, so a null scene is safe here and falls through to
        // the full result fragment. Only search_result_live gets the lite fragment with its fixed
        // page.
        if ("search_result_live".equals(scene)){
            return SearchLiteResultFragment.newInstance(context, "https://pages.example/live_stream/native_livestream/d4bquaxvz/index.html?pageId=728634&sceneCode=native_livestream_728634&sceneName=pegasus_728634");
        } else {
            return SearchResultFragment.newInstance(context);
        }
    }


    /**
     * Passing null makes getConstantAdapter fall back to DEFAULT_CONSTANT_ADAPTER again.
     */
    public void setConstantAdapter(ConstantAdapter constantAdapter) {
        this.constantAdapter = constantAdapter;
    }

    public ConstantAdapter getConstantAdapter() {
        return constantAdapter == null ? DEFAULT_CONSTANT_ADAPTER : constantAdapter;
    }

    /**
     * Returns null before initialize has run initSimilarConfig.
     */
    public SimilarGuideConfig getSimilarGuideConfig(){
        return similarGuideConfig;
    }


    /**
     * Returns null until init has been called at least once.
     */
    public static SearchConfig getInstance(){
        return sInstance;
    }

    /**
     * initAB comes first, but it only starts async requests and returns at once. The interceptor
     * chain and all registrations then finish synchronously, usually before either response lands.
     * Each step is a protected method, so a subclass can replace any one of them.
     */
    public void initialize() {
        initAB();
        initSearchInterceptor();
        initSimilarConfig();
        registerComponents();
        registerDinamic();
        registerEvent();
        registerWidgetNode();
        registerFlutterPlugin();
    }

    /**
     * Creates a fresh SimilarGuideConfig on every call and loads it. Any config from an earlier
     * call is replaced.
     */
    protected void initSimilarConfig(){
        similarGuideConfig = new SimilarGuideConfig();
        similarGuideConfig.loadConfig();
    }

    protected void initAB() {
        // Builds an MTOP recommend request for one A/B experiment id. The device UTDID is sent as
        // both uniqueId and cna.
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        mtopApi.VERSION = "2.0";
        mtopApi.put("appId", "YOUR_APP_ID");
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("abId", "17542");
        String utdid = UTDevice.getUtdid(AppUtil.getApplication());
        paramsObject.put("uniqueId", utdid);
        paramsObject.put("cna", utdid);
        // The params go out as a JSON string inside the request, not as a nested object.
        mtopApi.put("params", paramsObject.toJSONString());
        NetRequest tbRequest = new NetRequest(mtopApi, JSONObject.class);
        netService.asynConnect(tbRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Only a successful, non-null result is examined. On failure, or if no response
                // ever arrives, SearchAB.useNewAkSearch keeps its earlier value.
                if (netResult != null
                        && netResult.isApiSuccess()
                        && netResult.data != null) {
                    JSONObject jsonObject = (JSONObject) netResult.data;
                    try {
                        Log.d("SearchInputInterceptor", "android.alibaba.action.search.input:" + jsonObject.toJSONString());
                        // Two response shapes are accepted. First, data.result[0].data is read as
                        // a plain string. If that string is neither A nor B, the value is read
                        // from data.result[0].data.version instead. A missing level or an empty
                        // result array throws, and the catch below swallows the exception, leaving
                        // the flag unchanged.
                        String abS = jsonObject.getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("data");
                        if (!ABTEST_A.equals(abS) && !ABTEST_B.equals(abS)) {
                            abS = jsonObject.getJSONObject("data").getJSONArray("result").getJSONObject(0).getJSONObject("data").getString("version");
                        }
                        Log.d("SearchInputInterceptor", "android.alibaba.action.search.input:" + abS);
                        // Worked cases: a plain "B" sets the flag true. "A" sets it false. A
                        // nested version of "B" sets it true. A version of "C" or a null version
                        // sets it false.
                        SearchAB.useNewAkSearch = ABTEST_B.equals(abS);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });

        // Asks the server for the feedback switch. isFeedbackInit starts true and changes only
        // when non-null data arrives in the callback.
        FeedbackSwitchRequest request = new FeedbackSwitchRequest();
        new AliApiProxy().asyncApiCall(request, FeedbackSwitchResponse.class, new V5RequestListener<CommonData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object source, CommonData commonData) {
                if (commonData != null){
                    isFeedbackInit = commonData.status;
                }
            }
        });
    }

    /**
     * 拦截器组初始化
     */
    protected void initSearchInterceptor() {
        // The chain is built from its tail to its head. Each setNext points at the interceptor
        // created just before it, so a search passes in this order: EmptySearchInterceptor,
        // SpaceXHotKeyword, Suggestion, DirectJump, LiveRoom, Daixiao, Live, then Default at the
        // tail. Moving a setNext call changes which interceptor sees a search first.
        DefaultSearchInterceptor defaultSearchInterceptor = new DefaultSearchInterceptor();
        ISearchInterceptor liveSearchInterceptor = new LiveSearchInterceptor();
        liveSearchInterceptor.setNext(defaultSearchInterceptor);
        ISearchInterceptor daixiaoSearchInterceptor = new DaixiaoSearchInterceptor();
        daixiaoSearchInterceptor.setNext(liveSearchInterceptor);
        ISearchInterceptor liveRoomSearchInterceptor = new LiveRoomSearchInterceptor();
        liveRoomSearchInterceptor.setNext(daixiaoSearchInterceptor);
        ISearchInterceptor directJumpSearchInterceptor = new DirectJumpSearchInterceptor();
        directJumpSearchInterceptor.setNext(liveRoomSearchInterceptor);
        ISearchInterceptor suggestionSearchInterceptor = new SuggestionSearchInterceptor();
        suggestionSearchInterceptor.setNext(directJumpSearchInterceptor);
        ISearchInterceptor hotKeywordInterceptor = new SpaceXHotKeywordSearchInterceptor();
        hotKeywordInterceptor.setNext(suggestionSearchInterceptor);
        ISearchInterceptor searchInterceptor = new EmptySearchInterceptor();
        searchInterceptor.setNext(hotKeywordInterceptor);
        // Only the head receives onInit here; whether it reaches the rest of the chain depends on
        // the interceptors themselves. The head is then installed as the manager's single entry
        // point.
        searchInterceptor.onInit();
        SearchInterceptorManager.getInstance().setSearchInterceptor(searchInterceptor);
    }

    /**
     * Each event handler has its own try block, so a failed registration is only printed and does
     * not stop the next one.
     */
    protected void registerEvent() {
        try {
            Dinamic.registerEventHandler("search_coupon_apply_event", new CouponApplyEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("search_bsr_click_event", new BSRHotViewEvent());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the Dinamic view constructors under the names that templates use. Each one is in
     * its own try block, so one failure does not block the others.
     */
    protected void registerDinamic() {
        try {
            Dinamic.registerView("DServiceTagLayout", new DServiceTagLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("DGestureLayout", new DGestureLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("DALIAdjustTagLayout", new DAdjustTagLayout());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("AMTransformSliderLayout", new DTransformPagerView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerView("AMSliderLayout", new DSliderPagerView());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册搜索相关组件与渲染器
     */
    protected void registerComponents() {
        // Each key maps to a Supplier that builds a new component every time get is called, using
        // the application context rather than an activity.
        ComponentRegister.register("search_adv", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchAdvComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("search_brand_offer_pager", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new OfferPagerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("search_tab_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchTabComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("search_zero_offer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchZeroOfferComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("__list_search_activity", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new ActivityFilterComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("__list_search_merge_supplier", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MergeSupplierComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("SearchList", new Supplier<RocUIComponent>() {
            // The get methods here declare narrower return types, CTListComponent and
            // FilterComponent. Java allows this because both are subtypes of RocUIComponent. These
            // two pass getApplicationContext(), while the others pass the Application object
            // itself.
            @Override
            public CTListComponent get() {
                return new SearchListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("search_sort_component", new Supplier<RocUIComponent>() {
            @Override
            public FilterComponent get() {
                return new FilterComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Registers renderer factories by page name. Each create call builds a new renderer bound
        // to the given layout protocol and SDK instance.
        RendererFactory.register("SearchMainPage", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO layoutProtocolDO, CTSDKInstance ctInstance) {
                return new MainPageRender(layoutProtocolDO, ctInstance);
            }
        });

        RendererFactory.register("SearchListPage", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO layoutProtocolDO, CTSDKInstance ctInstance) {
                return new ListPageRender(layoutProtocolDO, ctInstance);
            }
        });

        RendererFactory.register("SearchSimilarPage", new RendererFactory.Supplier() {
            @Override
            public IRenderer create(LayoutProtocolDO layoutProtocolDO, CTSDKInstance ctInstance) {
                return new PinPageRender(layoutProtocolDO, ctInstance);
            }
        });

        // Components for the search input page: the input view, the history list and the
        // hot-keyword list.
        ComponentRegister.register("search_input_view", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchInputViewComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("am_searchinput_recordList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchInputHistoryComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("am_searchinput_hotRecordList", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchInputHotKeywordComponent(AppUtil.getApplication());
            }
        });

        // Components for the similar page and result page: the similar-search floating tab,
        // floating and bottom overlays, and the related-anchor view.
        ComponentRegister.register("search_findsimilarity_suspension_component", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchSimilarTabComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("search_result_floating", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchResultFloatingComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("search_result_bottom", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchResultBottomComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("amlive_search_relativeAnchor", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SearchResultRelativeAnchorComponent(AppUtil.getApplication());
            }
        });
    }

    protected void registerWidgetNode() {
        // Registers DinamicX widget builders and event handlers on the shared engine under fixed
        // long keys. A lookup finds a widget or handler only if it uses exactly the same key, so
        // these values must not change.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2455993959042716392L, new DXSearch_bsr_click_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2984390063126991345L, new DXSearch_feedback_bindData_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-3967927127690579179L, new DXSearch_guide_databind_eventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(3216118212002125060L, new DXCbu_searchResultChangeTabEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-655969911598819249L, new DXWindow_selectedEventHandler());

    }

    /**
     * Last step of initialize. It is empty here and registers nothing, which leaves a protected
     * hook a subclass can override.
     */
    protected void registerFlutterPlugin(){

    }
}
