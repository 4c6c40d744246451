/*
 * Drives a Weex page from a data service. Launch arguments from a Bundle are split into identity
 * fields and a parameter map. Rendering then registers this object as a dsync subscriber under an
 * identity derived from the page id and asks the dispatcher to load the page. The dispatcher later
 * calls the annotated methods as jsbundle, performance, page and secondary-screen data arrive, and
 * these forward results to the callback and the app monitor. onProtocolArgsInit must run before
 * renderByProtocol, which must run before data arrives, since the callback is set there; onDestory
 * unregisters the subscription.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RocDataXProcessor implements IDsyncSubscriber , IWeexProtocolProcessor {

    public String positionId = "";
    public String pageId = "";
    public String sceneType = "";
    public String pageInstanceId = "";
    public String category = "";
    public String url = "";
    private String serviceId;
    private final RocPresenter mPresenter;
    private final AliWXAppMonitor mAliWXAppMonitor;
    private Map<String, String> mParamMap = new HashMap<>();
    /**
     * Page id last registered for dsync, kept so the next render can unregister that identity even
     * if pageId has since changed.
     */
    private String registerPageId = null;
    private IWeexProtocolProcessor.IWeexProcessorCallback mProcessorCallback = null;
    private Handler mHandler;
    /**
     * Set once the current render has reported a jsbundle outcome, so an unchanged bundle reports
     * onWeexPageSuccess at most once per render.
     */
    private boolean sameCalled;

    public RocDataXProcessor(RocPresenter presenter, AliWXAppMonitor appMonitor) {
        this.mPresenter = presenter;
        this.mAliWXAppMonitor = appMonitor;
        // Bound to the main looper so the render callback posted from onJsBundleLoaded runs on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onProtocolArgsInit(Bundle bundle) {
        // A null bundle leaves every field and the parameter map untouched.
        if (bundle == null) {
            return;
        }

        try {
            serviceId = bundle.getString("__rocid__");
            url = bundle.getString("URL");
            positionId = bundle.getString("__positionId__");
            //wx_cmsid
            pageId = bundle.getString("__pageId__");
            // Falls back to the WX_CMSID extra when __pageId__ is absent or empty.
            if (TextUtils.isEmpty(pageId)) {
                pageId = bundle.getString(RocAirInterceptor.WX_CMSID);
            }
            pageInstanceId = bundle.getString("__pageInstanceId__");
            category = bundle.getString("__tindex__");

            // Copies only String-valued extras, skipping identity and navigation keys; the
            // identity values are then re-added only when non-empty, and the URL is re-keyed as
            // __url__.
            Bundle newBundle = new Bundle();
            for (String key : bundle.keySet()) {
                switch (key) {
                    case "__positionId__":
                    case "__pageId__":
                    case "__pageInstanceId__":
                    case "__tindex__":
                    case "__weex__":
                    case "nav_url":
                    case "URL":
                    case "parameterlist":
                    case "weex_original_url":
                        break;
                    default:
                        if (bundle.get(key) instanceof String) {
                            newBundle.putString(key, bundle.getString(key));
                        }
                        break;
                }
            }
            if (!TextUtils.isEmpty(positionId)) {
                newBundle.putString("__positionId__", positionId);
            }
            if (!TextUtils.isEmpty(pageId)) {
                newBundle.putString("__pageId__", pageId);
            }
            if (!TextUtils.isEmpty(pageInstanceId)) {
                newBundle.putString("__pageInstanceId__", pageInstanceId);
            }
            if (!TextUtils.isEmpty(category)) {
                newBundle.putString("__tindex__", category);
            }
            if (!TextUtils.isEmpty(url)) {
                newBundle.putString("__url__", url);
            }
            // Maps the cleaned extras: positionId and pageId go into the map under short names,
            // __rocSceneType__ keeps its key, the instance id, tindex and url only set fields, and
            // any other key passes through. Example: {__positionId__: p1, __pageId__: 7, foo: bar}
            // gives {positionId: p1, pageId: 7, foo: bar}.
            for (String key : newBundle.keySet()) {
                switch (key) {
                    case "__positionId__": {
                        positionId = newBundle.getString("__positionId__");
                        mParamMap.put("positionId", positionId);
                        break;
                    }
                    case "__pageId__": {
                        pageId = newBundle.getString("__pageId__");
                        if (TextUtils.isEmpty(pageId)) {
                            newBundle.getString(RocAirInterceptor.WX_CMSID);
                        }
                        mParamMap.put("pageId", pageId);
                        break;
                    }
                    case "__rocSceneType__": {
                        sceneType = newBundle.getString("__rocSceneType__");
                        mParamMap.put("__rocSceneType__", sceneType);
                        break;
                    }
                    case "__pageInstanceId__": {
                        pageInstanceId = newBundle.getString("__pageInstanceId__");
                        break;
                    }
                    case "__tindex__": {
                        category = newBundle.getString("__tindex__");
                        break;
                    }
                    case "__url__": {
                        this.url = newBundle.getString("__url__");
                        break;
                    }
                    default: {
                        mParamMap.put(key, newBundle.getString(key));
                        break;
                    }
                }
            }
            // Reports the URL without its query to the monitor, so a/b?c=1 becomes a/b, and names
            // the page positionId_pageId, such as p1_7.
            if (!TextUtils.isEmpty(url)) {
                String[] parts = url.split("\\?");
                if (parts == null || parts.length <= 0) {
                    return;
                }
                String urlBase = parts[0];
                mAliWXAppMonitor.setOriginalUrl(urlBase);
                mAliWXAppMonitor.setPageName(positionId + "_" + pageId);
            }
        } catch (Throwable e) {
            // Debug builds rethrow so failures surface; release builds only print the trace,
            // keeping whatever fields were set before the failure.
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public Map<String, String> getProtocolParamMap() {
        return mParamMap;
    }

    /**
     * Unregisters by the current pageId, which matches what renderByProtocol registered as long as
     * pageId was not changed in between.
     */
    @Override
    public void onDestory() {
        DServiceDispatcher.getInstance().exeCmd(
            Uri.parse("weexroc://dsyncUnregister/" + getIdentity(pageId)), this);
    }

    /**
     * Resets per-render state so the next bundle is treated as first, moves the dsync registration
     * from the previous page id to the current one, then shows loading. A new page command starts
     * when forced or when none is running for this identity; otherwise only a data notification is
     * requested, so a running load is reused rather than duplicated. The callback must be
     * non-null, as it is called directly.
     */
    @Override
    public void renderByProtocol(String url, boolean forceRender, IWeexProtocolProcessor.IWeexProcessorCallback callback) {
        this.mProcessorCallback = callback;
        sameCalled = false;
        jsempty = true;
        if (!TextUtils.isEmpty(registerPageId)) {
            DServiceDispatcher.getInstance().exeCmd(
                Uri.parse("weexroc://dsyncUnregister/" + getIdentity(registerPageId)), this);
        }
        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncRegister/" + getIdentity(pageId)), this);
        registerPageId = pageId;
        mProcessorCallback.onWeexPageLoading();
        if (forceRender || !DServiceDispatcher.getInstance().isCmdRunning(
            DServiceDispatcher.newCmd("weexroc", "weexroc.page", getIdentity(pageId)))) {
            DServiceDispatcher.getInstance().exeCmd(
                Uri.parse("weexroc://weexroc.page/" + getIdentity(pageId) + "?__rocforce__=" + forceRender), url);
        } else {
            DServiceDispatcher.getInstance().exeCmd(
                Uri.parse("weexroc://dsyncNotifyData/" + getIdentity(pageId)), null);
        }
    }

    /**
     * True until a bundle has been rendered since the last renderByProtocol; while true, a
     * doNotUpdate flag is ignored and the bundle renders.
     */
    private boolean jsempty = true;
    /**
     * Unlike jsempty, never reset, so onProtocolPageLoaded fires once per instance.
     */
    private boolean pageLoaded = false;

    /**
     * Parameters are bound by the dsync annotation paths from the delivered data; an empty bundle
     * is ignored.
     */
    @DSyncMethodAnno(target = "jsbundle")
    public void onJsBundleLoaded(@DSyncAnno(path = "jsbundle") final String jsbundle, @DSyncAnno(
        path = "performance.loadJsTime") final long loadJsTime, @DSyncAnno(
        path = "performance.jsHit") final boolean jshit, @DSyncAnno(
        path = "performance.jsNetTime") final long netTime, @DSyncAnno(
        path = "performance.jsCacheTime") final long cacheTime, @DSyncAnno(path = "donotupdate") boolean doNotUpdate) {
        if (TextUtils.isEmpty(jsbundle)) {
            return;
        }
        Log.v("roc_service", "donotupdate " + doNotUpdate + "loadJsTime : " + loadJsTime + " , onjsbundleloaded , this = " + this.toString());
        // 已渲染且jsbundle无需更新时，不再刷新页面
        if (doNotUpdate && !jsempty) {
            Log.d("JSBundle", "jsbundle md5 未发送变更，不刷新页面");
            if (!sameCalled) {
                sameCalled = true;
                mProcessorCallback.onWeexPageSuccess();
            }
            return;
        }
        // Marks the outcome reported so a later unchanged delivery in this render stays silent.
        sameCalled = true;
        jsempty = false;
        if (jshit) {
            mAliWXAppMonitor.jsBundleHit();
        }
        mAliWXAppMonitor.setLoadJsBundleByCache(cacheTime);
        mAliWXAppMonitor.setLoadJsBundleByNet(netTime);
        Log.d("roc_service", "loadJsTime : " + loadJsTime + " , jshit : " + jshit);
        // Load and success callbacks run synchronously on the delivering thread; the render itself
        // is posted to the main looper and runs after this method returns.
        mProcessorCallback.onProtocolJsLoaded(loadJsTime, jsbundle, jshit);
        mProcessorCallback.onWeexPageSuccess();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProcessorCallback.onProtocolRenderCallback(jsbundle);
            }
        });
    }

    /**
     * Counts a page-config hit, and a skeleton when an image is present; nothing else changes.
     */
    @DSyncMethodAnno(target = "performance")
    public void onPerformance(@DSyncAnno(path = "performance.pageHit") boolean pageHit, @DSyncAnno(
        path = "extraInfo.raxPiSkeletonImage") String image) {
        Log.d("JSBundle", "pageHit : " + pageHit + " , raxPiSkeletonImage : " + image + " , url : " + getUrl());
        if (pageHit) {
            mAliWXAppMonitor.pageConfigHit();
        }
        if (!TextUtils.isEmpty(image)) {
            mAliWXAppMonitor.skeleton();
        }
    }

    @DSyncMethodAnno(target = "pages")
    public void onPageLoaded(@DSyncAnno(path = "title") String title, @DSyncAnno(path = "spmb") String spmb) {
        // Without a title nothing is applied, not even the spm.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Log.d("roc_service", "onpageloaded , title : " + title + " , spmb : " + spmb + " , url : " + getUrl());
        if (!TextUtils.isEmpty(spmb)) {
            mPresenter.getWeexView().setPageSpm(spmb);
        }
        if (!TextUtils.isEmpty(title)) {
            mPresenter.getWeexView().updateTitle(title);
            // The monitor page name gains the ids, so Home becomes Home(p1_7).
            title = title + "(" + positionId + "_" + pageId + ")";
            mAliWXAppMonitor.setPageName(title);
        }
        // Posted once per instance through Handler_, after title and spm are applied.
        if (!pageLoaded) {
            pageLoaded = true;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mProcessorCallback.onProtocolPageLoaded();
                }
            });
        }
    }

    /**
     * The no-secondary case, whether flagged off, null or empty, is normalized to an empty list so
     * the callback never receives null; it is skipped while no callback has been set.
     */
    @DSyncMethodAnno(target = "secdepslist")
    public void onSeccdnlist(@DSyncAnno(path = "secdepslist") List<CombineDependDO> list, @DSyncAnno(
        path = "hassec") boolean hassec) {
        if (Global.isDebug()) {
            Log.v("roc_service", "hassec : " + hassec);
        }
        if (!hassec || list == null || list.size() <= 0) {
            if (Global.isDebug()) {
                Log.v("roc_service", "没有次屏组件");
            }
            if (mProcessorCallback != null) {
                ArrayList<CombineDependDO> dependDOS = new ArrayList<>();
                mProcessorCallback.onProtocolSecJsLoaded(dependDOS);
            }
        } else {
            if (Global.isDebug()) {
                Log.v("roc_service", "收到次屏组件 : " + list.size());
            }
            if (mProcessorCallback != null) {
                mProcessorCallback.onProtocolSecJsLoaded(list);
            }
        }
    }

    /**
     * Only degrade and seccdnlisterror commands trigger a degrade of the presenter's URL; other
     * errors are only logged.
     */
    @Override
    public void onSyncError(String cmd, String errType, String errMsg, String errInfo) {
        Log.d("JSBundle", "cmd : " + cmd + " , errCode : " + errType + " , errMsg : " + errMsg + " , errData : " + errInfo + " , url : " + getUrl());
        if (!"degrade".equals(cmd) && !"seccdnlisterror".equals(cmd)) {
            return;
        }
        mPresenter.getWeexDegrade().onWeexDegrade(true, mPresenter.getWeexUrl(), errType, errMsg);
    }

    /**
     * Returns id unchanged unless the presenter's context is an Activity whose intent carries a
     * non-empty __rocid__ extra, in which case RocDService.getID combines the two; the extra is
     * read afresh, not from serviceId.
     */
    public String getIdentity(String id) {
        if (mPresenter.getContext() == null || !(mPresenter.getContext() instanceof Activity)) {
            return id;
        }
        Activity context = (Activity)mPresenter.getContext();
        if (context.getIntent() == null || TextUtils.isEmpty(context.getIntent().getStringExtra("__rocid__"))) {
            return id;
        }
        id = RocDService.getID(id, context.getIntent().getStringExtra("__rocid__"));
        Log.v("roc_service", "serviceId : " + id);
        return id;
    }
}
