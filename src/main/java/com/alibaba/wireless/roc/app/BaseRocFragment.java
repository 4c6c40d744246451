/*
 * Drives a config-driven page inside a fragment. Its arguments become request parameters, a
 * PageRenderProcessor fetches the page config and calls back through IPageRenderListener, and each
 * config becomes a PageComponent through the abstract createRocPageComponent before subclasses
 * render it. onAttach runs before onCreate, so the processor exists by the first onResume, which
 * starts the single load that shouldRefresh allows. Loading, empty and offline states go out as
 * CommonAssembleEvents on a private EventBus that initViews hands to the assemble layout's
 * feature. A DPath records each phase; it is created only when arguments exist, hence the null
 * checks throughout.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.alibaba.wireless.roc.render.PageRenderProcessor;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础 roc fragment，用于处理一些基础的工作，比如加载 roc 数据以及其他相关逻辑。
 */

public abstract class BaseRocFragment extends Fragment implements IPageRenderListener {

    protected ViewGroup mRootView;
    protected TCommonAssembleLayout mAssembleLayout;

    /**
     * Request parameters handed to the PageRenderProcessor; initBundle fills them before
     * initPageRender passes them on.
     */
    protected Map<String, String> mParamMap = new HashMap<>();

    /**
     * Diagnostic path; stays null when the fragment has no arguments, because only initBundle
     * reaches initDiagnose.
     */
    protected DPath dpath;
    protected PageContext mPageContext;
    /**
     * Private bus for this page, shared with the PageContext and the assemble feature, separate
     * from the default bus.
     */
    protected EventBus mBus = new EventBus();

    /**
     * Gates loadPage: true until the first config request, then false until the retry button sets
     * it again.
     */
    protected boolean shouldRefresh = true;
    protected String pageSpm;

    protected PageRenderProcessor mPageRenderProcessor;
    protected PageComponent mPageComponent;
    protected PageConfigDO mPageConfigDO;


    protected String positionId = "";
    protected String pageId = "";
    protected String sceneType = "";
    protected String pageInstanceId = "";
    protected String category = "";
    protected String url = "";
    protected boolean showTitle = true;
    protected String dpathName = "";

    //跳转到当前页面的时间。
    protected long startTime;
    protected ViewGroup mStickContainer;

    public BaseRocFragment() {
        shouldRefresh = true;
        mPageContext = new PageContext(AppUtil.getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Registering on both buses lets onEvent receive RocEvents from either one; onDestroy
        // undoes both registrations.
        EventBus.getDefault().register(this);
        mBus.register(this);
        mPageContext.attachEventBus(mBus);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are parsed before the processor is built, because initPageRender passes
        // sceneType, positionId, pageId and mParamMap to it.
        initBundle(getArguments());
        initPageRender();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mBus.unregister(this);
        if (dpath != null) {
            dpath.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.roc_fragment_layout, container, false);
        mAssembleLayout = mRootView.findViewById(R.id.v_loading);

        initViews(mRootView, inflater);
        bringFrontCommonView();

        return mRootView;
    }

    private void bringFrontCommonView() {
        int count = mAssembleLayout.getChildCount();
        // The loop runs once per original child. bringToFront moves a CommonAssembleView to the
        // end and shifts the next child into slot i, so i only advances past other views. For
        // example, with [A, C, B] where C is common: at i=0 A is skipped; at i=1 C moves, giving
        // [A, B, C]; then B at i=1 is skipped. Common views end up last, drawn on top, in their
        // original order.
        for (int i = 0; count > 0; count--) {
            View view = mAssembleLayout.getChildAt(i);
            if (view instanceof CommonAssembleView) {
                view.bringToFront();
            } else {
                i++;
            }
        }
    }

    /*
     * 子类需要告诉我渲染啥
     * */
    protected void renderPage(PageComponent pageComponent) {
        if (dpath != null) {
            dpath.d("render_page", "true");
        }
    }

    protected void renderPageOnThread(PageComponent pageComponent) {
        if (dpath != null) {
            dpath.d("render_page_on_thread", "true");
        }
    }
    @Override
    public void onNoData() {
        if (dpath != null) {
            dpath.startPhase("no_data");
            dpath.finish(false);
        }
        // Posted on mBus for the CommonAssembleFeature that initViews attached to that bus.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {
        if (dpath != null) {
            dpath.startPhase("no_net");
            dpath.finish(true);
        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onLoading() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        if (dpath != null) {
            dpath.d("getPageConfig", "on data loading");
        }
    }

    @Override
    public void onLoaded() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        if (dpath != null) {
            dpath.d("getPageConfig", "on data loaded");
        }
    }

    /**
     * Synchronized with getOldPageDO, so the processor never reads a half-stored config. If
     * createRocPageComponent throws, the error is printed and mPageComponent keeps its previous
     * value, which is null before the first render.
     */
    @Override
    public synchronized void onRenderPage(final PageConfigDO pageConfigDO) {

        mPageConfigDO = pageConfigDO;

        try {
            mPageComponent = createRocPageComponent(pageConfigDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置 spm
        if (pageConfigDO != null) {
            pageSpm = pageConfigDO.getSpmb();
        }
        // 开始渲染
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                renderPage(mPageComponent);
            }
        });
        // renderPageOnThread runs at once on the calling thread, while renderPage was only queued
        // through Handler_ above and runs later; each uses mPageComponent as it is at that moment.
        renderPageOnThread(mPageComponent);
        if (pageConfigDO != null && dpath != null) {
            // The getter serialises the config only when its data is asked for.
            IDataGetter getter = new RocDataGetter(pageConfigDO);
            dpath.d("roc_pageConfig", getter);
        }
    }

    @Override
    public void onRenderCompleted() {

    }

    @Override
    public void onRefreshPage() {
        mPageComponent.refreshPage();
        if (dpath != null) {
            dpath.d("getPageConfig", "refresh page");
        }
    }

    @Override
    public synchronized PageConfigDO getOldPageDO() {
        return mPageConfigDO;
    }

    /**
     * Matched keys are copied into fields, and six of the seven cases skip the generic map copy
     * through continue. __hideTitle__ breaks out instead and, like every unmatched key, is stored
     * under its own name. positionId and pageId are stored as "positionId" and "pageId", while
     * __pageInstanceId__, __tindex__ and __url__ stay out of the map. Bundle.getString gives null
     * for non-string values, so such entries map to null.
     */
    public void initBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        for (String key : bundle.keySet()) {
            switch (key) {
                case "__positionId__":
                    positionId = bundle.getString(key);
                    mParamMap.put("positionId", positionId);
                    continue;
                case "__pageId__":
                    pageId = bundle.getString(key);
                    mParamMap.put("pageId", pageId);
                    continue;
                case "__rocSceneType__":
                    sceneType = bundle.getString(key);
                    mParamMap.put("__rocSceneType__", sceneType);
                    continue;
                case "__pageInstanceId__":
                    pageInstanceId = bundle.getString(key);
                    continue;
                case "__tindex__":
                    category = bundle.getString(key);
                    continue;
                case "__url__":
                    url = bundle.getString(key);
                    continue;
                case "__hideTitle__":
                    Object hideTitle = bundle.get(key);
                    // Only a String "true" hides the title; a boolean true does not match.
                    if ("true".equals(hideTitle)) {
                        showTitle = false;
                    }
                    break;
            }
            mParamMap.put(key, bundle.getString(key));
        }

        // Runs last so the diagnostic name can include positionId and pageId.
        initDiagnose();
    }

    /**
     * 初始化 PageRender
     */
    protected void initPageRender() {
        // Built once; a later onAttach re-parses the arguments but does not rebuild the processor.
        if (mPageRenderProcessor == null) {
            mPageRenderProcessor = new PageRenderProcessor(sceneType, positionId, pageId, mParamMap, this);
        }
    }

    /**
     * 子类需要初始化 view
     */
    protected void initViews(ViewGroup rootView, LayoutInflater inflater) {

        final CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (feature != null) {
            feature.setEventBus(mBus);
            // Retry sets shouldRefresh again so that loadPage issues a new config request.
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldRefresh = true;
                    loadPage();
                }
            });

        }
    }

    protected void loadPage() {
        if (dpath != null){
            dpath.d("shouldRefresh",String.valueOf(shouldRefresh));
        }
        if (shouldRefresh && mPageRenderProcessor != null) {
            if (dpath != null) {
                dpath.startPhase("get_pageconfig");
            }
            // The argument comes from useCacheBeforeNetRequest, which is true unless a subclass
            // overrides it.
            mPageRenderProcessor.getPageConfig(useCacheBeforeNetRequest());
            // Cleared after the request so later resumes do not fetch again.
            shouldRefresh = false;
        }
    }

    protected boolean useCacheBeforeNetRequest(){return true;};

    /**
     * Asks the processor to refresh without touching shouldRefresh; does nothing before
     * initPageRender has run.
     */
    protected void pullToRefresh() {
        if (mPageRenderProcessor != null) {
            mPageRenderProcessor.refreshPageConfig();
        }
    }

    protected abstract PageComponent createRocPageComponent(PageConfigDO pageConfigDO);

    /**
     * Receives RocEvents from both the default bus and mBus; subclasses react in handleRocEvent.
     */
    @Subscribe
    public void onEvent(RocEvent rocEvent) {
        handleRocEvent(rocEvent);
    }

    protected void handleRocEvent(RocEvent event) {

    }

    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * Example: positionId "12" and an empty pageId give "page_roc_positionId_12". Any earlier path
     * is cancelled first, since initBundle can run again on a new attach.
     */
    protected void initDiagnose() {
        dpathName = "page_roc";

        if (!TextUtils.isEmpty(positionId)) {
            dpathName = dpathName + "_positionId_" + positionId;
        }

        if (!TextUtils.isEmpty(pageId)) {
            dpathName = dpathName + "_pageId_" + pageId;
        }

        if (dpath != null) dpath.cancel();

        dpath = DiagnoseMonitor.instance().getDPath(dpathName, "module_roc");

        dpath.startPhase("weexrocfragment_create");

        dpath.d("pageUrl", "url = " + url);
    }

    /**
     * Lets the diagnostic path fetch the page config as fastjson JSON on demand; a serialisation
     * failure is printed and yields an empty body.
     */
    private static class RocDataGetter implements IDataGetter {

        private PageConfigDO mPageConfig;

        public RocDataGetter(PageConfigDO pageConfig) {
            mPageConfig = pageConfig;
        }

        @Override
        public String getData() {
            String body = "";
            try {
                body = JSON.toJSONString(mPageConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return body;
        }
    }
}
