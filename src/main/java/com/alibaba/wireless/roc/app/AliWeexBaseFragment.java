/*
 * Base fragment for a page built from URL config. onAttach creates a diagnostic path, reads the
 * arguments into fields and request params, and creates a UrlConfigProcessor. onCreateView
 * inflates the layout and wires its loading views to a private event bus. onResume then asks the
 * processor for the config, at most once per refresh request. The processor's listener callbacks
 * post loading, no-data and no-net events on that bus. A rendered config hands off to hooks that
 * subclasses fill in. RocEvents from the default EventBus are forwarded to handleRocEvent.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IUrlConfigRenderListener;
import com.alibaba.wireless.roc.render.UrlConfigProcessor;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.IWXRenderListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AliWeexBaseFragment extends Fragment implements IUrlConfigRenderListener,IWXPerformanceListener,IWXRenderListener {
    protected UrlConfigProcessor mPageRenderProcessor;
    protected String pageName = "AliWeexFragment";
    /**
     * Holds the string-valued arguments that are not reserved keys. The processor receives this
     * map as its request params.
     */
    protected Map<String, String> mParamMap = new HashMap<>();
    /**
     * A bus private to this fragment, kept apart from the default bus. It carries only
     * CommonAssembleEvents to the assemble layout's feature.
     */
    protected EventBus mBus = new EventBus();
    protected ViewGroup mRootView;

    protected DPath dpath;

    /**
     * Starts true, is cleared after a config fetch, and is set again by retry. So repeated
     * onResume calls fetch only once.
     */
    protected boolean shouldRefresh;

    protected TCommonAssembleLayout mAssembleLayout;

    protected String pageInstanceId = "";
    protected String category = "";
    protected String pageSpm;

    protected String url = "";
    protected boolean showTitle = true;
    protected int fragmentHeight;

    protected long startTime = System.currentTimeMillis();
    protected AliWeexCallback callback;

    public AliWeexBaseFragment() {
        shouldRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On a re-attach, the previous path is cancelled before a new one is taken.
        if (dpath != null) {
            dpath.cancel();
        }
        dpath = DiagnoseMonitor.instance().getDPath(pageName, "module_roc");
        // initBundle must run before initPageRender, because the processor takes url and
        // mParamMap. dpath must exist first, because initBundle logs to it.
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
        // Matches the register in onCreate, so the default bus drops this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.roc_fragment_layout,
                container, false);
        mRootView = rootView;
        mAssembleLayout = (TCommonAssembleLayout) mRootView.findViewById(R.id.v_loading);
        initViews(rootView, inflater);
        bringFrontCommonView();
        return rootView;
    }


    /**
     * CommonView 需要放在最前面
     */
    private void bringFrontCommonView() {
        int count = mAssembleLayout.getChildCount();
        // count only bounds the number of visits, and i advances past non-common views only.
        // bringToFront moves the current child to the end, so the next child slides into index i.
        // For example, [C, X, C2] becomes [X, C2, C], then i is 1, then [X, C, C2]; every child is
        // visited once.
        for (int i = 0; count > 0; count--) {
            View itemView = mAssembleLayout.getChildAt(i);
            if (itemView instanceof CommonAssembleView) {
                itemView.bringToFront();
            } else {
                i++;
            }
        }
    }

    @Override
    public void onNoData() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onLoading() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    public void onRenderPage(PageConfigDO pcdo) {
        // The SPM is stored before rendering so that getPageSpm reflects the latest config.
        pageSpm = pcdo.getSpmb();
        renderPageOnThread(pcdo);
    }
    public void initBundle(Bundle bun){
        if(bun != null){
            Set<String> keySet = bun.keySet();
            for(String key : keySet){
                // reserved keys are consumed here and not passed on as request params
                switch (key){
                    case "__pageInstanceId__":
                        pageInstanceId = bun.getString("__pageInstanceId__");
                        continue;
                    case "__tindex__":
                        category = bun.getString("__tindex__");
                        continue;
                    case "__existtitle__":
                        // Any value other than 1 hides the title, including a missing key, where
                        // getInt returns 0.
                        if(1 == bun.getInt("__existtitle__")){
                            showTitle = true;
                        }else{
                            showTitle = false;
                        }
                        continue;
                    case "url":
                        url = bun.getString("url");
                        continue;
                    case "fragment_height":
                        fragmentHeight = bun.getInt("fragment_height");
                        // break rather than continue lets the key reach the String check below.
                        // That check adds only string values.
                        break;
                    default:
                        break;
                }
                // Values that are not strings, such as ints or booleans, never become request
                // params.
                if(bun.get(key) instanceof String){
                    mParamMap.put(key, bun.getString(key));
                }
            }
        }else{
            // With no arguments, url stays empty and the processor is created with an empty param
            // map.
            Log.e("Roc", "bundle must not be null");
            return;
        }
        dpath.d("AliWeexBaseFragment", "url = " + url);
    }
    protected void initPageRender() {
        if (mPageRenderProcessor == null) {
            // Created only once. A later attach does not pick up a new url.
            mPageRenderProcessor = new UrlConfigProcessor(url, mParamMap, this);
        }
    }

    protected void initViews(ViewGroup rootView, LayoutInflater inflater) {
        CommonAssembleFeature commonFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (commonFeature != null) {
            commonFeature.setEventBus(mBus);
            commonFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set first so that loadPage performs a fetch instead of skipping.
                    shouldRefresh = true;
                    loadPage();
                }
            });
        }
    }

    protected synchronized void loadPage() {
        // The phase starts on every call, even when no fetch follows.
        dpath.startPhase("get_urlconfig");
        if (shouldRefresh) {
            if (mPageRenderProcessor != null) {
                dpath.d("shouldRefresh", String.valueOf(shouldRefresh));
                mPageRenderProcessor.getUrlConfig(useCacheBeforeNetRequest());
                // The flag is cleared only when a processor exists, so a call made before
                // initPageRender leaves the fetch pending.
                shouldRefresh = false;
            }
        }
    }

    protected void pullToRefresh() {
        if (mPageRenderProcessor != null) {
            // Unlike loadPage, this refresh ignores shouldRefresh.
            mPageRenderProcessor.refreshPage();
        }
    }

    @Override
    public void onRenderCompleted() {

    }

    @Override
    public void onRefreshPage() {
    }

    @Override
    public void firstScreenDataRequest(long requestTime) {

    }

    @Override
    public void firstScreenDataArrive(long arriveTime) {

    }

    @Override
    public void firstScreenRenderFinished() {

    }

    protected void renderPage(PageComponent component) {

    }

    protected void renderPageOnThread(PageConfigDO pageConfig) {
    }

    @Subscribe
    public void onEvent(RocEvent event) {
        handleRocEvent(event);
    }

    protected void handleRocEvent(RocEvent event) {
    }

    /**
     * Passed to getUrlConfig on each fetch; subclasses may override it.
     */
    protected boolean useCacheBeforeNetRequest() {
        return true;
    }

    protected abstract PageComponent createRocPageComponent(PageConfigDO pageConfig);

    public interface AliWeexCallback{
        void onUrlConfigNoData();

        void onMergeJsbridgeFailed();
    }

    public String getPageSpm(){
        return pageSpm;
    }

    public void setAliWeexCallback(AliWeexCallback callback){
        // Stored for subclasses; nothing in this class calls it.
        this.callback = callback;
    }
}
