/*
 * Drives one page: it takes a layout protocol and hands it to a renderer. The protocol comes
 * either as a string (render, renderCache, preRender) or from the repertory by url (renderByUrl,
 * refresh). On the url path, renderByUrlInternal fills the options, configures the repertory and
 * submits a LayoutProtocolListener. That listener forwards to requestStartImpl, requestSuccessImpl
 * or requestFailImpl. A success stores the protocol, copies its pageLifecycleId into a PageContext
 * and reports an empty protocol. Otherwise it creates the renderer on the first call and reRenders
 * it on later calls. refresh reuses mPageName, mUrl, mOptions and mJsonInitData from the previous
 * call.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.AbstractRenderer;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛博罗宁 SDK 的对外统一接口
 */
public class CTSDKInstance {

    /**
     * Options
     */
    protected Map<String, String>      mOptions = new HashMap<>();
    /**
     * context
     */
    protected Context                  mContext;
    /**
     * 容器类型
     */
    protected String                   mContainerType;

    /**
     * Stored for callers and read back through getConverterFactory.
     */
    protected Converter.Factory        mConverterFactory;

    /**
     * page name
     */
    protected String                   mPageName;

    /**
     * url
     */
    private String                     mUrl;

    /**
     * 仓库实例
     */
    protected IRepertory               mRepertory;

    /**
     * Created on the first non-empty protocol and reused afterwards through reRender.
     */
    protected IRenderer                renderer;

    /**
     * The latest protocol; updatePageLifecycleId reads its pageLifecycleId.
     */
    protected LayoutProtocolDO         mLayoutProtocolDo;

    protected IPageComponentFactory    mPageComponentFactory;

    protected Fragment                 mRootFragment;

    private Object mJsonInitData;

    private ICTRenderListener mRenderListener;

    ////////////////////////constructor

    public CTSDKInstance(Context context) {
        this(context, null);
    }

    /**
     * When no repertory is passed, createRepertory runs here while mUrl is still null and mOptions
     * is the empty field map. renderByUrlInternal later sets the url and options on the repertory
     * before each request.
     */
    public CTSDKInstance(Context context, IRepertory repertory) {

        mContext = context;

        mContainerType = "page";

        if (repertory != null) {
            mRepertory = repertory;
        } else {
            mRepertory = createRepertory();
        }

    }

    public void registerRenderListener(ICTRenderListener renderListener) {
        this.mRenderListener = renderListener;
    }

    /**
     * 本地渲染
     * @param protocol
     * @param options
     * @param initDataJson
     */
    public void render(@NonNull String protocol, Map<String, String> options, @NonNull Object initDataJson) {
        // An empty protocol is ignored without a log or a listener call.
        if(TextUtils.isEmpty(protocol)) {
            return;
        }
        // Options are replaced, not merged, and may be null; refresh turns a null into an empty
        // map.
        mOptions = options;
        mJsonInitData = initDataJson;
        mPageName = "local";
        // Its sceneName query is "local", so getSceneName returns "local".
        mUrl = "https://cybert.m.market.example/page/local.html?" + "sceneName=" + mPageName;
        // Parsing happens on the calling thread; rendering then follows the same success path as a
        // network response.
        requestSuccessImpl(JSON.parseObject(protocol, LayoutProtocolDO.class));
    }

    public void renderCache(@NonNull String protocol, Map<String, String> options, @NonNull Object initDataJson, String pageName, String url) {
        if(TextUtils.isEmpty(protocol)) {
            return;
        }
        mOptions = options;
        mJsonInitData = initDataJson;
        mPageName = pageName;
        mUrl = url;
        LayoutProtocolDO layoutProtocolDO = JSON.parseObject(protocol, LayoutProtocolDO.class);
        // Flagged as a cache render before the shared success path; otherwise the same as render,
        // with the caller's page name and url.
        layoutProtocolDO.setRenderCache(true);
        requestSuccessImpl(layoutProtocolDO);
    }

    /**
     * Like requestSuccessImpl, an empty protocol is logged and reported with "-101". Here the
     * monitor and rendering then run regardless.
     */
    public void preRender(@NonNull String protocol, Map<String, String> options, @NonNull Object initDataJson, String url) {
        if(TextUtils.isEmpty(protocol)) {
            return;
        }
        mOptions = options;
        mJsonInitData = initDataJson;
        mPageName = "local";
        mUrl = url;
        LayoutProtocolDO layoutProtocolDO = JSON.parseObject(protocol, LayoutProtocolDO.class);
        mLayoutProtocolDo = layoutProtocolDO;
        // Must follow the assignment above, because it reads mLayoutProtocolDo.
        updatePageLifecycleId();
        if(isComponentEmpty(layoutProtocolDO)) {
            CTRemoteLog.remoteLoge(mPageName, CTErrorCode.CT_PROTOCOL_EMPTY
                    .getErrorCode(), CTErrorCode.CT_PROTOCOL_EMPTY.getErrorMsg());
            if(null != mRenderListener) {
                mRenderListener.onException(this, "-101", "layout protocol is empty");
            }
        }
        CybertronConfig.getCybertMonitor()
                .onPageRequestSuccess(System.currentTimeMillis(), mPageName);
        if(null == renderer) {
            renderer = this.createRender(layoutProtocolDO);
            // An AbstractRenderer renders its first pass on a high-priority thread; any other
            // IRenderer uses asyncRender.
            if(renderer instanceof AbstractRenderer) {
                ((AbstractRenderer) renderer).renderInHighPriorityThread();
            } else {
                renderer.asyncRender();
            }
        } else {
            renderer.reRender(layoutProtocolDO);
        }
    }

    public void refresh(boolean force) {
        // Reuses the last page name, url, options and init data; mOptions is merged into itself
        // again, and starts as an empty map if render was called with null options.
        if (this.mOptions == null) {
            this.mOptions = new HashMap<>();
        }
        // force becomes the repertory's force-fresh flag for this request.
        renderByUrlInternal(this.mPageName, this.mUrl, this.mOptions, this.mJsonInitData, force);
    }

    public void refreshComponents() {
        if (this.renderer != null) {
            this.renderer.refreshComponents();
        }
    }

    /**
     * params must be a mutable map, because pageLifecycleId and the track key are put into it.
     */
    public void renderByUrl(String pageName, String url, Map<String, String> params, Object jsonInitData) {
        renderByUrlInternal(pageName, url, params, jsonInitData);
    }

    //////////////////////////private method

    private void renderByUrlInternal(String pageName, String url, Map<String, String> params, Object jsonInitData) {
        this.renderByUrlInternal(pageName, url, params, jsonInitData, false);
    }

    private void renderByUrlInternal(String pageName, String url, Map<String, String> params, Object jsonInitData, boolean forceFresh) {

        // Only debug builds throw on an empty page name or url; other builds continue.
        if(Global.isDebug()) {
            if(TextUtils.isEmpty(pageName) || TextUtils.isEmpty(url)) {
                throw new CTRuntimeException("page name is empty or url is empty");
            }
        }

        mPageName = pageName;
        mUrl = url;
        // The lifecycle id is "" when the context is not a PageContext.
        params.put("pageLifecycleId", getPageLifecycleId());
        params.put("NetRequest-Track-Key", getNetworkTrackUrl());
        // Merged, so keys from earlier calls stay unless they are overwritten.
        mOptions.putAll(params);
        mJsonInitData = jsonInitData;

        // Url, options and force flag are set before submitRequest so the request uses this call's
        // values.
        mRepertory.setUrl(url);
        mRepertory.setOptions(mOptions);
        mRepertory.setForceFresh(forceFresh);
        mRepertory.submitRequest(new LayoutProtocolListener());

    }

    /**
     * Returns the PageContext option value, which is null when the key is absent, or "" otherwise.
     */
    private String getNetworkTrackUrl(){
        if(mContext instanceof PageContext) {
            PageContext pageContext = (PageContext)mContext;
            if(pageContext.getOption() != null){
                return pageContext.getOption().get("NetRequest-Track-Key");
            }
        }
        return "";
    }


    @Deprecated
    public DPath getdPath() {
        // Always null.
        return null;
    }

    /**
     * Overridable, but it runs inside the constructor, before subclass field initialisers have
     * run.
     */
    protected IRepertory createRepertory() {
        IRepertory repertory = new LayoutProtocolRepertory(mUrl, mOptions);
        return repertory;
    }


    /**
     * Synchronised with updatePageLifecycleId on this instance, so a read never interleaves with a
     * write.
     */
    private synchronized String getPageLifecycleId() {
        if(mContext instanceof PageContext) {
            return ((PageContext)mContext).getPageId();
        }
        return "";
    }

    /**
     * Copies a non-empty server lifecycle id into the PageContext; later url requests send it as
     * pageLifecycleId.
     */
    private synchronized void updatePageLifecycleId() {
        if( null != mLayoutProtocolDo && !TextUtils.isEmpty(mLayoutProtocolDo.pageLifecycleId)) {
            if(mContext instanceof PageContext) {
                ((PageContext)mContext).setPageId(mLayoutProtocolDo.pageLifecycleId);
            }
        }
    }


    /**
     * No-op hook called when a repertory request starts.
     */
    protected void requestStartImpl() {

    }

    /**
     * Returns false for a protocol without components, after logging and reporting "-101". Returns
     * true once rendering has started. The protocol and lifecycle id are stored even when the
     * protocol is empty.
     */
    protected boolean requestSuccessImpl(LayoutProtocolDO protocolDo) {

        mLayoutProtocolDo = protocolDo;
        updatePageLifecycleId();

        if(isComponentEmpty(protocolDo)) {
            CTRemoteLog.remoteLoge(mPageName,CTErrorCode.CT_PROTOCOL_EMPTY
                            .getErrorCode(),
                    CTErrorCode.CT_PROTOCOL_EMPTY.getErrorMsg());
            if(null != mRenderListener) {
                mRenderListener.onException(this,"-101", "layout protocol is empty");
            }
            return false;
        }

        CybertronConfig.getCybertMonitor().onPageRequestSuccess(System.currentTimeMillis(), mPageName);

        // The first success builds and async-renders the renderer; later ones, such as after
        // refresh, reRender it.
        if (this.renderer == null) {
            this.renderer = createRender(protocolDo);
            this.renderer.asyncRender();
        } else {
            this.renderer.reRender(protocolDo);
        }

        return true;
    }

    protected IRenderer createRender(LayoutProtocolDO layoutProtocolDO) {
        // RendererFactory chooses the renderer from the protocol and this instance.
        IRenderer renderer = RendererFactory.create(layoutProtocolDO, this);
        return renderer;
    }

    /**
     * Reports "-102" to the listener and logs under the scene name.
     */
    protected void requestFailImpl() {
        if(null != mRenderListener) {
            mRenderListener.onException(this, "-102", "get layout protocol fail");
        }
        CTRemoteLog.remoteLoge(this.getSceneName(),
                CTErrorCode.CT_PROTOCOL_API_ERROR.getErrorCode(),
                CTErrorCode.CT_PROTOCOL_API_ERROR.getErrorMsg());
    }

    /**
     * Inner class so its callbacks reach this instance's impl methods; one is created for each
     * request.
     */
    class LayoutProtocolListener implements ILayoutProtocolListener {

        @Override
        public void onRequestStart() {
            requestStartImpl();
        }

        @Override
        public void onRequestSuccess(LayoutProtocolDO layoutProtocolDO) {
            requestSuccessImpl(layoutProtocolDO);
        }

        @Override
        public void onRequestFail() {
            requestFailImpl();
        }
    }

    ////////////////////get

    public Converter.Factory getConverterFactory() {
        return this.mConverterFactory;
    }

    public void setConverterFactory(Converter.Factory factory) {
        mConverterFactory = factory;
    }

    public String getContainerType() {
        return this.mContainerType;
    }

    public Map<String, String> getOptions() {
        return this.mOptions;
    }

    public ICTRenderListener getRenderListener() {
        return this.mRenderListener;
    }

    public Context getContext() {
        return this.mContext;
    }

    public IRenderer getRenderer() {
        return this.renderer;
    }

    public LayoutProtocolDO getLayoutProtocolDo() {
        return mLayoutProtocolDo;
    }

    public Object getJsonInitData() {
        return mJsonInitData;
    }

    /**
     * Accepts only a String even though the field holds any Object.
     */
    public void setJsonInitData(String initData){
        mJsonInitData = initData;
    }

    /**
     * Stores the fragment and, when the renderer is a PageRenderer with an adapter, passes it to
     * each CTTabBaseComponent already in the adapter's data.
     */
    public void setRootFragment(Fragment fragment) {
        this.mRootFragment = fragment;
        // 设置root fragment时， 同步给所有CTTabBaseComponent的parentFragment属性赋值
        if (this.renderer instanceof PageRenderer) {
            RocBaseAdapter roccAdapter = ((PageRenderer) renderer).getAdapter();
            if (roccAdapter == null) {
                return;
            }
            List<RocUIComponent> roccUIComponents = roccAdapter.getData();
            for (RocUIComponent component : roccUIComponents) {
                if (component instanceof CTTabBaseComponent) {
                    ((CTTabBaseComponent) component).setParentFragment(mRootFragment);
                }
            }
        }
    }


    public Fragment getRootFragment() {
        return this.mRootFragment;
    }

    public IPageComponentFactory getPageComponentFactory() {
        return this.mPageComponentFactory;
    }

    public void setPageComponentFactory(IPageComponentFactory factory) {
        this.mPageComponentFactory = factory;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getSceneName() {
        // For example, ".../x.html?sceneName=home" gives "home"; without that parameter the whole
        // url is returned, and an empty or null url is returned as is.
        if(!TextUtils.isEmpty(this.mUrl)) {
            Uri uri = Uri.parse(this.mUrl);
            String sceneName = uri.getQueryParameter("sceneName");
            return TextUtils.isEmpty(sceneName) ? this.mUrl : sceneName;
        }
        return this.mUrl;
    }

    public void onDestroy() {
        // The renderer is destroyed but the field keeps the reference.
        mRenderListener = null;
        if(renderer != null) {
            renderer.destroy();
        }
    }

    private boolean isComponentEmpty(LayoutProtocolDO layoutProtocolDO) {
        // A null protocol, a null component list and an empty component list all count as empty.
        return null == layoutProtocolDO || null == layoutProtocolDO.getComponents() ||
                layoutProtocolDO.getComponents().isEmpty();
    }

}
