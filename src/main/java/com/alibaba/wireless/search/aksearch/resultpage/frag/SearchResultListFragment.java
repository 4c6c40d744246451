/*
 * Shows one tab of search results as a list inside a parent SearchResultFragment, rendering it
 * through a search-specific CT instance and page component factory. Once the view exists it finds
 * the list component, puts a blank header on the recycler view and hands its sort-bar and ad
 * containers to the parent. It grows that header to cover the title, tab, pin and fold heights.
 * Item clicks record the position, spmc and offerId; a later IPVSuccessEvent from the search page
 * uses them to fetch a ranking card and insert it after the clicked row. Filter route events and
 * EventBus events update request params, layout and container visibility, and the registrations
 * made in onCreate are undone in onDestroy.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.dai.redenvtask.DetailRedEnvTask;
import com.alibaba.wireless.dai.redenvtask.IPVSuccessEvent;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.UIFrameConfigAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.floating.SearchResultFloatingComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultBottomViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultFloatingViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.aksearch.resultpage.render.ListPageRender;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.decoration.SearchGridItemDecoration;
import com.alibaba.wireless.search.dynamic.decoration.SearchListItemDecoration;
import com.alibaba.wireless.search.dynamic.event.BSRHideEvent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * The "tabCode" entry in mParamMap decides which tab this fragment serves: filter route events and
 * layout switches for any other tab code leave its params and renderer untouched.
 */
public class SearchResultListFragment extends CyberDataTrackFragment implements IRouteEventCallback {

    private static final String TAG = SearchResultListFragment.class.getSimpleName();
    private FrameLayout mFloatingContainer;
    private FrameLayout mBottomContainer;
    private ViewGroup mPinContainer;
    private ViewGroup mFoldContainer;

    /**
     * Height of the pin (sort-bar) container as last measured by its global layout listener; it
     * stays 0 until the first layout pass and is part of the spacer height in onAppBarLayout.
     */
    private int mPinHeight;

    /**
     * Height of the fold (ad) container, measured the same way as mPinHeight and summed with it in
     * onAppBarLayout.
     */
    private int mFoldHeight;

    /**
     * Empty header view at the top of the list, so the first rows begin below the title, tab, sort
     * and ad areas; onAppBarLayout keeps its height at headerHeight + mPinHeight + mFoldHeight.
     */
    private View mBlankHeaderView;
    private PartnerRecyclerView mPartnerRecyclerView;
    /**
     * The RecyclerView that last received the scroll, click and decoration setup in
     * initRecyclerView; comparing against it stops the same instance from getting duplicate
     * listeners.
     */
    private RecyclerView mRecyclerViewReference;

    private RocUIComponent mSearchResultFloatComponent;
    private Fragment mParentFrag;
    private String mLayoutType;

    /**
     * Title bar plus tab bar height from the UI frame config, set in onCreate; for example 48 + 40
     * gives 88 as the spacer's base height.
     */
    private int headerHeight = 0;

    private static final int PAGE_SIZE = 20;

    /**
     * spmc of the last clicked item's component, later sent as "spmabc" in the ranking-card
     * request.
     */
    private String clickComponentSpmc;

    /**
     * offerId read from the last clicked item's "data" object, sent as "offerId" to the
     * ranking-card request and as "item_id" to DetailRedEnvTask.
     */
    private String clickComponentOfferId;

    /**
     * Adapter position of the last click, or -1 before any click; fetchNectCell sends it as
     * spmdIndex and derives the card's insert position from it.
     */
    private int clickPosition = -1;

    private boolean keyword;

    private DynamicSearchResultActivity activity;

    private boolean hasCybertViewCreated;

    private SearchListComponent searchListComponent;

    /**
     * Arguments are attached only for a non-null bundle; passing null yields a fragment with no
     * arguments at all.
     */
    public static SearchResultListFragment newInstance(Bundle bundle) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * All flags are stored as strings ("true", "normal"). "request" is the original filter model
     * serialised at creation time. Layout type and staggered state are looked up for the tab code
     * that getTabCodeByUrl derives from tabCode.
     */
    public static SearchResultListFragment newInstance(Context context, String tabCode) {
        Bundle bundle = new Bundle();
        bundle.putString("tabChild", "true");
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        bundle.putString("sortType", "normal");
        bundle.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        bundle.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus(SearchIntentUtil.getTabCodeByUrl(tabCode)));
        bundle.putString("staggered", String.valueOf(LayoutStatusManager.getInstance().isStaggered(SearchIntentUtil.getTabCodeByUrl(tabCode))));
        bundle.putString("isLazy", "true");
        bundle.putString("disable_refresh", "true");
        bundle.putString("staggeredPadding", "true");
        return newInstance(bundle);
    }

    /**
     * Pairs the search list instance with the search layout protocol repertory and makes this
     * fragment both its root fragment and its render listener.
     */
    @Override
    protected void createCtInstance() {
        mInstance = new SearchListCTInstance(
                mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new SearchPageComponentFactory();
    }


    /**
     * The two bus registrations here must be matched by the unregister calls in onDestroy. The
     * activity field is set only when the host is a DynamicSearchResultActivity; otherwise it
     * stays null and is still passed to SearchIntentUtil.getKey.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DynamicSearchResultActivity) {
            this.activity = (DynamicSearchResultActivity) activity;
        }
        // headerHeight is fixed here, before any view exists, so bindRecyclerView can size the
        // spacer immediately.
        UIFrameConfigAdapter frameConfig = SearchConfig.getInstance().getUIFrameConfig();
        headerHeight = frameConfig.getTitleBarHeight() + frameConfig.getTabBarHeight();
    }


    /**
     * Writes the bundle's verticalProductFlag (possibly null) into the model returned by
     * getOrgFilterModel, then serialises that model as the "request" param, so the flag travels
     * with the first search request.
     */
    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        String verticalProductFlag = bundle.getString("verticalProductFlag");
        FilterManager.FilterModel filterModel = FilterManager.getInstance().getOrgFilterModel();
        filterModel.verticalProductFlag = verticalProductFlag;

        mParamMap.put("appName", "android");
        mParamMap.put("needSuperOrigin", "true");
        mParamMap.put("request", JSON.toJSONString(filterModel));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ak_layout_search_result_list;
    }

    /**
     * Only a ListPageRender renderer gets the list wiring: the first SearchListComponent is kept
     * for building inserted cards, and the spacer is added. The pin and fold containers are moved
     * to the parent with listeners that track their heights. The floating and bottom containers
     * are filled for every renderer type.
     */
    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);

        if (mInstance.getRenderer() instanceof ListPageRender) {
            ListPageRender render = (ListPageRender) mInstance.getRenderer();
            for (RocUIComponent component : render.getAllComponents()) {
                if (component instanceof SearchListComponent) {
                    searchListComponent = (SearchListComponent) component;
                    break;
                }
            }

            mPartnerRecyclerView = render.getRecyclerView();
            bindRecyclerView(mPartnerRecyclerView);
            mPinContainer = render.getPinContainer();
            mFoldContainer = render.getFoldContainer();
            attachSortBar(mPinContainer, true);
            attachAdView(mFoldContainer, true);
        }

        mFloatingContainer = mRootView.findViewById(R.id.layout_floating);
        attachFloatingView(mFloatingContainer);

        mBottomContainer = mRootView.findViewById(R.id.layout_bottom);
        attachBottomView(mBottomContainer);

    }

    /**
     * Detaches the container from its current parent first, because Android refuses to add a view
     * that already has a parent, and then lets the parent fragment render it as the sort bar. With
     * updateLayout true, a global layout listener records every height change and resizes the
     * spacer; it is never removed, so callers pass false on re-attach to avoid stacking listeners.
     * Any exception is only logged.
     */
    private void attachSortBar(ViewGroup container, boolean updateLayout) {
        try {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            if (getParentFrag() instanceof SearchResultFragment) {
                ((SearchResultFragment) getParentFrag()).onRenderSortBar(container);
                if (updateLayout) {
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mPinHeight = container.getHeight();
                            onAppBarLayout();
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "add sortBar fail");

        }

    }

    /**
     * Same detach-and-hand-over flow as attachSortBar, but for the ad (fold) container via
     * onRenderAD, with its height stored in mFoldHeight.
     */
    private void attachAdView(ViewGroup container, boolean updateLayout) {

        try {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            if (getParentFrag() instanceof SearchResultFragment) {
                ((SearchResultFragment) getParentFrag()).onRenderAD(container);
                if (updateLayout) {
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mFoldHeight = container.getHeight();
                            onAppBarLayout();
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "add adView fail");
        }
    }

    /**
     * Looks up the floating component registered under "search_result_floating" and keeps it in a
     * field so ResultFloatingViewEvent can forward to it. Old children are cleared so repeated
     * attachment shows one instance; nothing happens if the container or component is missing.
     */
    private void attachFloatingView(ViewGroup floatingContainer) {
        mSearchResultFloatComponent = ComponentRegister.get("search_result_floating");
        if (floatingContainer != null && mSearchResultFloatComponent != null) {
            floatingContainer.removeAllViews();
            floatingContainer.addView(mSearchResultFloatComponent.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Fills the bottom container with the component registered as "search_result_bottom", full
     * width and wrapping its height; skipped if either is null.
     */
    private void attachBottomView(ViewGroup view) {
        RocUIComponent component = ComponentRegister.get("search_result_bottom");
        if (view != null && component != null) {
            view.removeAllViews();
            view.addView(component.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The previous spacer is removed before a new one is made, so rebinding never leaves two blank
     * headers. The new spacer starts at headerHeight until the container listeners report pin and
     * fold heights. The parent fragment is then told to link its app bar to this list.
     */
    private void bindRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.removeHeaderView(mBlankHeaderView);
        mBlankHeaderView = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

        mBlankHeaderView.setLayoutParams(params);
        recyclerView.addHeaderView(mBlankHeaderView);

        ((SearchResultFragment) getParentFrag()).onBindAppBarWithRecyclerView(recyclerView);

    }

    /**
     * Sums the three heights, for example 88 + 44 + 120 = 252, and applies the total only when it
     * differs. This check matters because the call comes from a global layout listener and
     * requestLayout causes another pass; with equal heights the second pass changes nothing and
     * the cycle stops.
     */
    private void onAppBarLayout() {
        int targetHeight = headerHeight + mPinHeight + mFoldHeight;

        if (targetHeight != mBlankHeaderView.getLayoutParams().height) {
            mBlankHeaderView.getLayoutParams().height = targetHeight;

            Log.d("ListFragment", "total container height = " + mBlankHeaderView.getLayoutParams().height);
            mBlankHeaderView.requestLayout();
        }
    }


    /**
     * Runs after the base setup has created or reused mRecyclerView. The reference check means a
     * new RecyclerView instance gets fresh listeners and decoration, while the same instance is
     * left alone.
     */
    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null && mRecyclerView != mRecyclerViewReference) {
            mRecyclerViewReference = mRecyclerView;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Starting a drag posts BSRHideEvent for other subscribers to hide their
                    // views.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        EventBus.getDefault().post(new BSRHideEvent());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
            initRecyclerViewDecoration();
            // On each tap it records the position, the component's spmc and the offerId. It passes
            // the trace id (only when a layout protocol is present), query and item id to
            // DetailRedEnvTask, which feed the later ranking-card request. Any exception is
            // swallowed, so a bad item never breaks scrolling.
            mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        clickPosition = position;

                        // The size check guards against taps on positions beyond the adapter's
                        // component list, for example header rows at the end.
                        if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition) {
                            RocUIComponent clickRoc = adapter.getComponents().get(clickPosition);
                            if (clickRoc != null && clickRoc.mRocComponent != null) {
                                clickComponentSpmc = clickRoc.mRocComponent.getSpmc();
                                if (clickRoc.getData() instanceof DinamicComponentData) {
                                    DinamicComponentData data = (DinamicComponentData) clickRoc.getData();
                                    Object dataObject = data.get("data");
                                    if (dataObject instanceof JSONObject) {
                                        JSONObject jsonObject = data.getJSONObject("data");
                                        if (jsonObject != null) {
                                            clickComponentOfferId = jsonObject.getString("offerId");
                                        }
                                        HashMap<String, String> searchInfo = new HashMap<>();
                                        if (mInstance != null && mInstance.getLayoutProtocolDo() != null) {
                                            searchInfo.put("trace_id", mInstance.getLayoutProtocolDo().traceId);
                                        }
                                        searchInfo.put("query", SearchIntentUtil.getKey(activity));
                                        searchInfo.put("item_id", clickComponentOfferId);
                                        DetailRedEnvTask.getInstance().updateSearchInfo(searchInfo);
                                    }
                                }
                                // For a component whose type is the empty string, the recorded
                                // click position is reset to -1.
                                if ("".equals(clickRoc.mRocComponent.getComponentDO().getComponentType())) {
                                    clickPosition = -1;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        }
    }


    /**
     * The decoration is chosen from LayoutStatusManager for the tab code currently held by
     * FilterManager: staggered tabs get grid spacing, the others get list spacing.
     */
    protected void initRecyclerViewDecoration() {
        if (mRecyclerView == null) {
            return;
        }
        // All existing decorations are removed before one is added, so switching layouts never
        // stacks grid and list spacing.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }

        RecyclerView.ItemDecoration decor;
        String tabCode = FilterManager.getInstance().getTabCode();
        if (LayoutStatusManager.getInstance().isStaggered(tabCode)) {
            decor = new SearchGridItemDecoration();
        } else {
            decor = new SearchListItemDecoration();
        }

        mRecyclerView.addItemDecoration(decor);
    }

    /**
     * Asks for a ranking card only while this fragment is visible and the event comes from
     * "Page_Search"; the event's params are sent as qpInfo.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IPVSuccessEvent event) {
        if (isVisibleToUser && "Page_Search".equals(event.fromScene)) {
            fetchNectCell(event.params);
        }
    }


    /**
     * Once hasInsertCard is set, no further requests are made. The MTOP call carries the last
     * click's offerId, spmc and position, plus the page lifecycle id and keyword. A card is built
     * only when every layer succeeds and data.bangdanUrl is non-empty; other failures stop
     * silently except the empty-card branch, which logs handleBangDanError.
     */
    private void fetchNectCell(String qpInfo) {
        if (hasInsertCard) {
            return;
        }
        NetService service = ServiceManager.get(NetService.class);

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("cid", "searchBillboardService:searchBillboardService");
        api.put("methodName", "execute");

        HashMap<String, Object> params = new HashMap<>();
        params.put("offerId", clickComponentOfferId);
        params.put("pageId", PagingUtils.pageLifecycleId);
        params.put("keyWord", SearchIntentUtil.getKey(activity));
        params.put("spmabc", clickComponentSpmc);
        params.put("spmdIndex", clickPosition);
        params.put("qpInfo", qpInfo);
        api.put("params", params);

        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    if (netResult != null && netResult.isSuccess()) {
                        if (netResult.isApiSuccess()) {
                            POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                            if (pojoResponse != null) {
                                JSONObject responseData = pojoResponse.getData();
                                if (responseData != null) {
                                    JSONObject data = responseData.getJSONObject("data");
                                    if (data != null && !TextUtils.isEmpty(data.getString("bangdanUrl"))) {
                                        data.getString("cellType");
                                        // Without a SearchListComponent found in onViewCreated
                                        // there is no factory for the cell, so the response is
                                        // dropped.
                                        if (searchListComponent != null) {
                                            ListItemComponentData cellData = new ListItemComponentData();
                                            cellData.putAll(data);

                                            RocUIComponent cellComponent = searchListComponent.createCellComponent(cellData);

                                            // Creation of the cell component happens in the
                                            // callback, but the insertion itself is posted through
                                            // Handler_ before the RecyclerView is touched.
                                            Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (cellComponent != null) {
                                                            // Place the card after the clicked item's row: grids skip two slots, linear lists one
                                                            int targetInsertPosition = clickPosition + 2;
                                                            // A click at position 5 gives 7 in a grid or
                                                            // staggered layout and 6 in a plain linear layout;
                                                            // any other layout manager keeps the default
                                                            // clickPosition + 2.
                                                            if ((mRecyclerView.getLayoutManager() instanceof GridLayoutManager) ||
                                                                    (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                                                                targetInsertPosition = clickPosition + 2;
                                                            } else if (getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                                                                targetInsertPosition = clickPosition + 1;
                                                            }
                                                            // Inserts only when the target is more than one slot
                                                            // away from lastInsertPosition. For example, with a
                                                            // last insert at 7, a target of 8 is skipped and 10
                                                            // is inserted.
                                                            if (Math.abs(lastInsertPosition - targetInsertPosition) > 1) {
                                                                insertCard(cellComponent, targetInsertPosition);
                                                                DataTrack.getInstance().customEvent("handleBangDanSuccess");
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        DataTrack.getInstance().customEvent("handleBangDanError");
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Unregisters from both buses so neither keeps delivering events to, or holding, a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventRouter.getDefault().unregister(this);
    }

    /**
     * The layout type is stored for every event, even for other tabs, and is later copied into
     * pageLayoutType by resetLayoutTypeParam. Only a matching tab switches the renderer and
     * rebuilds decorations so spacing fits the new layout.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchLayoutEvent event) {
        mLayoutType = event.getLayoutType();
        String tabCode = event.getTabCode();
        String currentTabCode = mParamMap.get("tabCode");
        if (!TextUtils.isEmpty(currentTabCode) && currentTabCode.equals(tabCode)) {
            if (mInstance != null && mInstance.getRenderer() instanceof PageRenderer) {
                ((PageRenderer) mInstance.getRenderer()).setLayoutType(mLayoutType, true);
            }

            initRecyclerViewDecoration();
        }
    }

    /**
     * Smoothly scrolls to the first adapter position, which is the blank spacer header, so the
     * list returns to its top offset.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Shows or hides the floating container, then forwards the event only when the registered
     * component is a SearchResultFloatingComponent.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultFloatingViewEvent floatingViewEvent) {
        if (mFloatingContainer != null) {
            mFloatingContainer.setVisibility(floatingViewEvent.isShow() ? View.VISIBLE : View.GONE);
        }
        if (mSearchResultFloatComponent instanceof SearchResultFloatingComponent) {
            ((SearchResultFloatingComponent) mSearchResultFloatComponent).handleEvent(floatingViewEvent);
        }

    }

    /**
     * Only toggles visibility; the bottom component itself is not told about the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultBottomViewEvent bottomViewEvent) {
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(bottomViewEvent.isShow() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Events without the force-refresh flag are ignored; with it, the whole adapter is rebound
     * without fetching new data.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultListEvent listEvent) {
        if (listEvent.isForceRefresh()) {
            if (mPartnerRecyclerView != null && mPartnerRecyclerView.getAdapter() != null) {
                mPartnerRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * For the matching tab, a String "request" replaces the request param, and sort type and
     * keywords are read back from FilterManager's model for that tab. "keywords" and "se_keyword"
     * get the same value. If the fragment is visible, the page index is set to "0", any stored
     * layout type is applied, and data is fetched again. FeedbackManager.reset runs for any
     * non-empty route data, matching tab or not.
     */
    @Override
    public void onFireEvent(IRouteEvent event) {
        JSONObject map = event.getRouteData();
        if (map != null && !map.isEmpty()) {
            Object object = map.get("request");
            String tabCode = map.getString("tabCode");
            if (!TextUtils.isEmpty(tabCode) && tabCode.equals(mParamMap.get("tabCode"))) {
                if (object != null && object instanceof String) {
                    mParamMap.put("request", object.toString());
                    String sortType = FilterManager.getInstance().getFilterModel(tabCode).sortType;
                    mParamMap.put("sortType", sortType);
                    String keywords = FilterManager.getInstance().getFilterModel(tabCode).keywords;
                    mParamMap.put("keywords", keywords);
                    mParamMap.put("se_keyword", keywords);
                }
                // A hidden fragment only stores the new params here and performs no fetch.
                if (isVisibleToUser) {
                    mPageContext.getOption().put("pageIndex", "0");
                    resetLayoutTypeParam();
                    prepareFetchData(true);
                }

            }

            FeedbackManager.reset();
        }
    }

    /**
     * The loaded flag is read before super runs, so the re-attach below happens only for a tab
     * that already had data when it became visible. Returning to such a tab links the app bar to
     * its list again and takes back the sort-bar and ad containers. It passes false so no extra
     * layout listeners are added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean isDateLoaded = isDataInitiated;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isDateLoaded) {
            if (mPartnerRecyclerView != null) {
                ((SearchResultFragment) getParentFrag()).onBindAppBarWithRecyclerView(mPartnerRecyclerView);
            }
            if (mPinContainer != null) {
                attachSortBar(mPinContainer, false);
            }
            if (mFoldContainer != null) {
                attachAdView(mFoldContainer, false);
            }

        }

    }

    /**
     * Leaves pageLayoutType unchanged until a SwitchLayoutEvent has supplied a non-empty layout
     * type.
     */
    private void resetLayoutTypeParam() {
        if (!TextUtils.isEmpty(mLayoutType)) {
            mParamMap.put("pageLayoutType", mLayoutType);
        }
    }


    /**
     * Only SEARCH_FILTER events reach onFireEvent, the same model this fragment registers for in
     * onCreate.
     */
    @Override
    public boolean isValidEvent(IRouteEvent event) {
        return event.getEventModel() == EventModel.SEARCH_FILTER;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Must be set by the parent before the view is created: bindRecyclerView casts it to
     * SearchResultFragment, while attachSortBar and attachAdView skip their work for any other
     * type.
     */
    public Fragment getParentFrag() {
        return mParentFrag;
    }

    public void setParentFrag(Fragment mParentFrag) {
        this.mParentFrag = mParentFrag;
    }
}
