/*
 * Hosts a page that a PageSDKInstance renders from a URL and scene name, and puts the rendered
 * view into the fragment's root layout. onAttach runs first: it reads the arguments, builds a
 * PageContext that shares this fragment's EventBus and a new EventCenter, then creates the
 * instance. fetchData starts rendering, either from a cached layout protocol or over the network.
 * The render callbacks then wire up the list, footer, pull-to-refresh and click tracking, and
 * cache the protocol again. When the URL query enables it, a card can be inserted into the visible
 * list near the last clicked item.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.action.insertcard.InsertCardActionHandler;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.CTRecyclerViewHelper;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.cybertron.utils.StickHelper;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can change the layout, the footer and empty layouts, the SDK instance and the
 * component factory through the protected hooks below, without touching the lifecycle wiring.
 */
@Deprecated
public class CybertronFragment extends LazyFragment implements ICTRenderListener {
    /**
     * Loading and retry layout looked up by id; it stays null when the inflated layout has no such
     * view.
     */
    protected TCommonAssembleLayout mAssembleLayout;
    protected LayoutProtocolDO mPageLayoutProtocol;
    protected PageContext mPageContext;
    protected boolean isLazy = false;
    protected PageSDKInstance mInstance;
    /**
     * Holds every argument that initBundle does not consume, and is passed to each render call.
     */
    protected Map<String, String> mParamMap = new HashMap<String, String>();
    /**
     * Private bus, registered in onCreate and unregistered in onDestroy. It is shared with the
     * PageContext and the loading layout, so events posted there reach the onEvent methods below.
     */
    protected EventBus mBus = new EventBus();
    protected String pageId = "";
    protected String url = "";
    protected ViewGroup mRootView;
    protected EventCenter eventCenter;
    protected String sceneName;
    protected String backgroundImageUrl;
    protected LayoutProtocolChangeListener mLayoutProtocolChangeListener;
    protected String pageSpm;
    protected FooterManager mFooterManager;
    protected boolean autoPlayVideo = false;
    /**
     * When false, initViews leaves the loading layout's bus and retry action unwired.
     */
    protected boolean setAssembleLayout = true;
    protected NestedRecyclerView mRecyclerView;
    protected RocBaseAdapter adapter;
    protected CTRecyclerViewHelper mCTRecyclerViewHelper;
    /**
     * 是否提前加载缓存页面
     */
    protected boolean loadCacheFirst = false;
    /**
     * Makes the network render that follows a cached render happen only once per fragment.
     */
    protected boolean isLocalRefreshed = false;
    protected ContainerCache protocalCache = new ContainerCache("CybertronFragment");
    protected ImageService imageService;
    /**
     * The rendered view currently held in mRootView, swapped out on each onViewCreated.
     */
    protected View ctViewContainer;
    /**
     * Set once an insertion passes the position checks and cleared in onPause, so at most one card
     * goes in between pauses.
     */
    protected volatile boolean hasInsertCard = false;
    protected int lastInsertPosition = -1;
    protected boolean insertCardEnable;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Paging list found among the renderer's components; the public insertCard does nothing while
     * this is null.
     */
    private CTPagingListComponent pagingListComponent;
    private JSONObject lastClickData;
    /**
     * Both fields are written only by the item click listener, which is installed only when
     * insertCardEnable is true.
     */
    private int clickPosition = -1;
    private InsertCardActionHandler insertCardActionHandler;

    /** Position of the last clicked card in the list, or -1 before any click. */
    protected int getClickPosition() {
        return clickPosition;
    }

    /**
     * initDiagnose is an overridable hook called from the constructor, so a subclass override runs
     * before that subclass's own field initializers.
     */
    public CybertronFragment() {
        imageService = ServiceManager.get(ImageService.class);
        initDiagnose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBus.register(this);

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            boolean canInsertCard = uri.getBooleanQueryParameter("__canInsertCard__", false);
            if (canInsertCard) {
                insertCardEnable = true;
            }
        }

        if (insertCardEnable) {
            // Registered with the global register and removed again in onDestroy.
            insertCardActionHandler = new InsertCardActionHandler(this);
            ActionHandlerRegister.register(insertCardActionHandler);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LayoutProtocolChangeListener) {
            mLayoutProtocolChangeListener = (LayoutProtocolChangeListener) context;
        }
        initBundle(getArguments());
        mPageContext = new PageContext(getActivity());
        eventCenter = new EventCenter();
        mPageContext.setEventCenter(eventCenter);
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(url);
        mPageContext.setFragmentWeakRef(new WeakReference<>(this));
        Map<String, String> options = new HashMap<String, String>();
        options.put("URL", url);
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Stores null when the intent has no such extra.
            options.put("NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
        }
        mPageContext.setOption(options);
        // A "pageLifecycleId" argument, which lands in mParamMap, becomes the page id of the
        // context.
        if (mParamMap != null && mParamMap.containsKey("pageLifecycleId")) {
            String pageLifecycleId = mParamMap.get("pageLifecycleId");
            mPageContext.setPageId(pageLifecycleId);
        }
        createCtInstance();

        // Assumes createCtInstance, or any override of it, has assigned mInstance.
        mInstance.setPageComponentFactory(createPageComponentFactory());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hasInsertCard = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
        // mInstance is created in onAttach, so this assumes the fragment was attached.
        mInstance.onDestroy();
        if (insertCardActionHandler != null) {
            ActionHandlerRegister.unregister(insertCardActionHandler);
        }
    }

    /**
     * Registers this fragment as the render listener, so onViewCreated, onRenderSuccess and
     * onException are delivered here.
     */
    protected void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    protected IPageComponentFactory createPageComponentFactory() {

        return new PageComponentFactory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The rendered page is not added here; onViewCreated inserts it later, and the background
        // image only starts downloading now.
        mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        initViews(mRootView);
        setPageBackground(backgroundImageUrl);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Unless the fragment is lazy and not loading the cache first, isVisibleToUser is forced
        // true before the base call runs.
        if (isLazy && !loadCacheFirst) {
            //不预加载
        } else {
            isVisibleToUser = true;
        }
        super.onActivityCreated(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
        if (mFooterManager != null) {
            mFooterManager.handleEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            pullToRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentEvent event) {
        String eventName = event.getEventName();
        if ("remove_component".equals(eventName) && event.getUiComponent() != null) {
            if (mInstance != null && mInstance.getRenderer() != null) {
                mInstance.getRenderer().removeComponent(event.getUiComponent());
            }

        } else if ("remove_bottom_fixed_component".equals(eventName) && event.getUiComponent() != null) {
            if (mInstance != null && mInstance.getRenderer() != null) {
                mInstance.getRenderer().removeBottomFixedComponent(event.getUiComponent());
            }
            //滚动事件
        } else if ("scrollTo".equals(eventName)) {
            String targetComponent = (String) event.getParams().get("targetComponent");
            StickHelper.scrollToTargetComponent(mRecyclerView, targetComponent);
        }

    }


    public void initBundle(Bundle bundle) {
        // Values are read with getString, so a key whose value is not a String yields null. isLazy
        // and autoPlayVideo can only be switched on here, never off, and the three navigation URL
        // keys are dropped.
        if (bundle == null || bundle.size() == 0) {
            return;
        }
        for (String key : bundle.keySet()) {
            switch (key) {
                case "isLazy":
                    if ("true".equals(bundle.getString("isLazy"))) {
                        isLazy = true;
                    }
                    break;
                case "URL":
                    url = bundle.getString("URL");
                    break;
                case "autoPlayVideo":
                    if ("true".equals(bundle.getString("autoPlayVideo"))) {
                        autoPlayVideo = true;
                    }
                    break;
                case "prev_url":
                case "jump_url":
                case "nav_url":
                    break;
                case "sceneName":
                    sceneName = bundle.getString(key);
                    break;
                case "pageId":
                    pageId = bundle.getString(key);
                    break;
                case "backgroundImageUrl":
                    backgroundImageUrl = bundle.getString(key);
                    break;
                default:
                    // Any unrecognised key ends up as a render parameter.
                    mParamMap.put(key, bundle.getString(key));
            }
        }

    }

    @Override
    public void fetchData() {
        initInstance();

    }


    protected void initInstance() {
        // An empty scene name falls back to "cybertron", and that name excludes the cache path.
        // For example, with sceneName null and loadCacheFirst true, the page still renders by URL.
        // On a cache miss nothing renders here; the network render comes later from
        // refreshPageIfNeeded.
        String sceneName = this.sceneName;
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "cybertron";
        }
        if (loadCacheFirst && !TextUtils.isEmpty(sceneName) && !sceneName.equals("cybertron")) {
            // The cache is keyed by getPageName, that is the URL, and filled by onRenderSuccess
            // with the JSON of the protocol.
            String cacheData = (String) protocalCache.getAsObject(getPageName());
            if (!TextUtils.isEmpty(cacheData)) {
                mInstance.renderCache(cacheData, mParamMap, null, sceneName, url);
            }
        } else {
            mInstance.renderByUrl(sceneName, url, mParamMap, null);
        }
    }

    protected void initViews(ViewGroup rootView) {
        // locating loading view
        mAssembleLayout = (TCommonAssembleLayout) rootView.findViewById(R.id.v_loading);
        if (mAssembleLayout != null) {
            CommonAssembleFeature assembleFeature = mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (assembleFeature != null && setAssembleLayout) {
                assembleFeature.setEventBus(mBus);
                // Retry reloads the page through the same refresh path as the public refresh().
                assembleFeature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refresh();
                    }
                });
            }
        }
    }

    protected synchronized void loadPage() {
        initInstance();
    }

    protected void pullToRefresh() {
        mInstance.refresh(true);
    }

    public void refresh() {
        mInstance.refresh(true);
    }

    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * Returns the URL, which doubles as the protocol cache key, so fragments opened with the same
     * URL share one cache entry.
     */
    public String getPageName() {
        return url;
    }

    protected boolean shouldSetSpm() {
        return true;
    }

    protected int getLayoutId() {

        return R.layout.cybertron_fragment_layout;
    }

    /**
     * 子类可重写
     */
    @LayoutRes
    protected int getListFooterLayoutId() {
        return R.layout.cybertron_recyclerview_footer_layout;
    }

    /**
     * 子类可重写
     */
    @LayoutRes
    protected int getListEmptyLayoutId() {
        return R.layout.cybertron_list_empty_layout;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view != null) {
            if (ctViewContainer != null) {
                mRootView.removeView(ctViewContainer);
            }
            mRootView.addView(view, 0);
            ctViewContainer = view;
        }

        if (view != null) {
            // When view is null, mRecyclerView keeps its previous value.
            mRecyclerView = (NestedRecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        }
        // The helper is created only once, so its scroll listener goes on the first list that is
        // found.
        if (null != mRecyclerView && autoPlayVideo && null == mCTRecyclerViewHelper) {
            mCTRecyclerViewHelper = new CTRecyclerViewHelper();
            mRecyclerView.addOnScrollListener(mCTRecyclerViewHelper.getScrollChangeListener());
        }
        initRecyclerView();
        if (mRecyclerView != null && insertCardEnable) {
            mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // clickPosition is stored even when it lies outside the adapter. lastClickData
                    // changes only when the clicked component has a RocComponent and JSONObject
                    // data; otherwise the previous click data is kept.
                    clickPosition = position;
                    if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition) {
                        RocUIComponent component = adapter.getComponents().get(clickPosition);
                        if (component != null && component.mRocComponent != null && component.getData() instanceof JSONObject) {
                            lastClickData = (JSONObject) component.getData();
                        }
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        }

        // The adapter and paging list are read again after every render; if several paging lists
        // exist, the last one in the component order wins.
        if (mInstance.getRenderer() instanceof PageRenderer) {
            adapter = ((PageRenderer) mInstance.getRenderer()).getAdapter();
            List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (RocUIComponent component : components) {
                if (component instanceof CTPagingListComponent) {
                    pagingListComponent = (CTPagingListComponent) component;
                }
            }
        }
    }

    /**
     * Implemented by the host activity when it wants to receive the layout protocol after each
     * successful render.
     */
    public interface LayoutProtocolChangeListener {
        void onLayoutProtocolChange(LayoutProtocolDO layoutProtocol);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int totalX, int totalY) {
        if (mLayoutProtocolChangeListener != null && instance != null && instance.getLayoutProtocolDo() != null) {
            mLayoutProtocolChangeListener.onLayoutProtocolChange(instance.getLayoutProtocolDo());
        }
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        //如果缓存协议，则刷新缓存协议
        if (null != instance && null != instance.getLayoutProtocolDo()) {
            //cache
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String data = JSONObject.toJSONString(instance.getLayoutProtocolDo());
                    protocalCache.put(getPageName(), data);
                }
            });
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int totalX, int totalY) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshPageIfNeeded(isVisibleToUser);
    }

    private void refreshPageIfNeeded(boolean isVisibleToUser) {
        // Runs only when loadCacheFirst is set. For example, with the page visible and
        // isLocalRefreshed false, the flag is set and renderByUrl runs; every later call does
        // nothing.
        if (isVisibleToUser & loadCacheFirst && !isLocalRefreshed) {
            isLocalRefreshed = true;
            String sceneName = this.sceneName;
            if (TextUtils.isEmpty(sceneName)) {
                sceneName = "cybertron";
            }
            mInstance.renderByUrl(sceneName, url, mParamMap, "");
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String errMsg) {
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        refreshPageIfNeeded(isVisibleToUser);
    }

    /**
     * Builds a new map on each call from the last clicked card's data, skipping null values and
     * storing every other value as its toString(). It returns an empty map before any qualifying
     * click.
     */
    public synchronized Map<String, String> getLastClickParam() {
        Map<String, String> map = new HashMap<>();
        if (lastClickData != null) {
            for (String key : lastClickData.keySet()) {
                if (lastClickData.get(key) == null) {
                    continue;
                }
                map.put(key, lastClickData.get(key).toString());
            }
        }
        return map;
    }

    public void insertCard(final JSONObject jsonObject, final int offset, final long taskId) {
        // Returns without reporting the task when the page is hidden or has no paging list.
        if (!isVisibleToUser || pagingListComponent == null) {
            return;
        }
        final ListItemComponentData componentData = new ListItemComponentData();
        componentData.putAll(jsonObject);
        // The component is built on the caller's thread, but the insertion is posted to the main
        // handler.
        final RocUIComponent component = pagingListComponent.createCellComponent(componentData);
        if (component == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {

                // The target is taken when the runnable runs: for example, clickPosition 4 with
                // offset 2 targets index 6. The task is reported finished with true whether or not
                // the card went in.
                insertCard(component, clickPosition + offset);
                ComputeMonitor.taskFinish(taskId, true);


            }
        });
    }

    /**
     * A card is inserted only at a position inside the adapter and between the first and last
     * visible items.
     */
    protected void insertCard(final RocUIComponent insertComponent, int position) {
        try {
            if (adapter == null || insertComponent == null) {
                return;
            }
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("sceneName", sceneName);
            final List<RocUIComponent> insertComponents = new ArrayList<>();
            insertComponents.add(insertComponent);
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // These defaults (first = position + 1, last = -1) make the range check fail for any
            // other layout manager type.
            int firstVisibleItemPosition = position + 1;
            int lastVisibleItemPosition = -1;
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                // For a staggered grid, one span's entry is chosen by position modulo the span
                // count: for example, 2 spans and position 5 pick index 1.
                firstVisibleItemPosition = firstVisibleItemPositions[position % firstVisibleItemPositions.length];
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                lastVisibleItemPosition = lastVisibleItemPositions[position % lastVisibleItemPositions.length];
            }
            if (position >= 0 && position < adapter.getItemCount() && position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                if (mRecyclerView.getItemAnimator() == null) {
                    // A DefaultItemAnimator is installed when none exists; its onAddFinished sets
                    // the durations back to zero, so only the insertion is animated.
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator() {

                        @Override
                        public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {


                        }

                        @Override
                        public void onAddFinished(RecyclerView.ViewHolder item) {
                            closeDefaultAnimator();
                        }
                    });
                }
                // The animations are turned on before the duplicate check, so they are on even
                // when this call then returns early.
                openDefaultAnimator();
                if (hasInsertCard) {
                    return;
                }
                hasInsertCard = true;
                // The insert happens only while the list is idle and not laying out. Otherwise
                // hasInsertCard stays true, so no later card goes in until the next pause.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                    adapter.insert(position, insertComponents);
                    lastInsertPosition = position;
                    DataTrack.getInstance().customEvent("", "cyberInsertCardSuccess", args);
                }
            } else {
                // Reports the failure with the scene name and an error text whenever the position
                // is outside the adapter or not visible.
                args.put("error", "frame is not enough");
                DataTrack.getInstance().customEvent("", "cyberInsertCardError", args);
            }
        } catch (Exception e) {
        }
    }


    private void openDefaultAnimator() {
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null) {
            // Add and remove take 120 ms, change and move 250 ms, and change animations are on,
            // for the inserted card.
            mRecyclerView.getItemAnimator().setAddDuration(120);
            mRecyclerView.getItemAnimator().setChangeDuration(250);
            mRecyclerView.getItemAnimator().setMoveDuration(250);
            mRecyclerView.getItemAnimator().setRemoveDuration(120);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        }
    }

    private void closeDefaultAnimator() {
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null) {
            // All durations are set to zero and change animations turned off, so other list
            // updates appear without animation.
            mRecyclerView.getItemAnimator().setAddDuration(0);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            mRecyclerView.getItemAnimator().setMoveDuration(0);
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    protected int findLastVisibleItemPosition() {
        // Gives 0 when there is no list or when its layout manager is of another type.
        int lastVisibleItemPosition = 0;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager());
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            int lastPosition = 0;
            // Takes the largest value over the spans, starting from 0: for example, [7, 9, 8]
            // gives 9, and spans reporting -1 give 0.
            for (int i = 0; i < lastVisibleItemPositions.length; i++) {
                if (lastVisibleItemPositions[i] > lastPosition) {
                    lastPosition = lastVisibleItemPositions[i];
                }
            }
            lastVisibleItemPosition = lastPosition;
        }
        return lastVisibleItemPosition;
    }

    protected void initRecyclerView() {
        setupRecyclerViewStyle();
        if (null != mRecyclerView) {
            // The footer manager is built only once, for the first list that is found.
            if (null == mFooterManager) {
                mFooterManager = new FooterManager(getContext(), mRecyclerView, getListFooterLayoutId(), getListEmptyLayoutId());
            }
            DragToRefreshFeature dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
            if (dragToRefreshFeature != null) {
                String enable_loadmore = mPageContext.getOption().get("enable_loadmore");
                // Any non-empty value other than "false", such as "true" or "1", turns on negative
                // drag; a missing or empty option turns it off.
                if (!TextUtils.isEmpty(enable_loadmore) && !"false".equals(enable_loadmore)) {
                    dragToRefreshFeature.enableNegativeDrag(true);
                } else {
                    dragToRefreshFeature.enableNegativeDrag(false);
                }
            }
        }
    }

    protected void setupRecyclerViewStyle() {
        LayoutProtocolDO protocolDo = mInstance.getLayoutProtocolDo();
        // styleBinding must be JSON with style.backgroundColor in a form Color.parseColor accepts,
        // such as "#RRGGBB". Any failure, such as a missing key or a bad colour, is caught and
        // leaves the list background unchanged.
        if (protocolDo != null && !TextUtils.isEmpty(protocolDo.getStyleBinding())) {
            try {
                String styleBindingStr = protocolDo.getStyleBinding();
                JSONObject styleBinding = JSON.parseObject(styleBindingStr);
                JSONObject pageStyle = styleBinding.getJSONObject("style");
                String backgroundColor = pageStyle.getString("backgroundColor");
                mRecyclerView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {

            }
        }

    }

    public NestedRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void setPageBackground(String backgroundUrl) {
        if (!TextUtils.isEmpty(backgroundUrl)) {
            imageService.asynDownloadImageData(backgroundUrl, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    // The bitmap is used only when the listener reports data with isImmediately
                    // true; every other response is ignored.
                    if (data != null && isImmediately) {
                        final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                        if (bitmap != null) {
                            // The background is set on the main handler, and only if the root view
                            // exists at that time.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRootView != null) {
                                        mRootView.setBackground(new BitmapDrawable(bitmap));
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The event center is released together with the view; onAttach creates a new one the next
        // time the fragment is attached.
        if (eventCenter != null) {
            eventCenter.onDestory();
            eventCenter = null;
        }
    }

    /**
     * Empty here; it runs from the constructor, so any override must not rely on fields set in
     * onAttach or later.
     */
    protected void initDiagnose() {

    }

    @Deprecated
    protected DPath createDPath() {
        try {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
