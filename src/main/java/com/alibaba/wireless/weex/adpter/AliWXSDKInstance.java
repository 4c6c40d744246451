/*
 * Wraps the Weex SDK instance so that every render first runs the host app's "weex" init job,
 * stamps the render start time and maps the page name "default" to "1688_default". When
 * setNetbyproxy has been called, renderByUrl downloads bundles through the shared HTTP adapter
 * instead of the parent class. A cached copy of the bundle is rendered at once, and the download
 * then refreshes that cache. init swaps in this class's own APM object, which destroy and
 * recordDeviceLevel depend on, and isPreloadRequest lets an IPreloadRequest take over first-screen
 * data calls. setSecList and setSecListQueue may be called in either order: the second of the two
 * pushes the list into the queue once and then drops the queue.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.weex.module.stream.MtopRequestManager;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AliWXSDKInstance extends com.alibaba.aliweex.AliWXSDKInstance {

    protected AliWXImgLoaderAdapter mImageDownloadAdapter;

    protected WXJsCallback jsCallback = null;

    public Map<String, String> mParamMap;

    public String mCategory;

    public WXVContainer mRootComponent;

    public WXComponent mCrossContainer;

    public WXComponent mCrossHeader;

    public List<WXComponent> mCrossItems;

    public ILocationModule mLocationModule;

    public MtopRequestManager mMtopRequestManager;

    protected IWXPerformanceListener mPerfListener;

    public long mNetworkTime = 0;


    /**
     * Consulted by isPreloadRequest; while null, no request is intercepted or prefetched.
     */
    public IPreloadRequest preloadRequest;

    public long mPreFetchDataTime = 0;


    public IPreloadRequest getPreloadRequest() {
        return preloadRequest;
    }

    public void setPreloadRequest(IPreloadRequest preloadRequest) {
        this.preloadRequest = preloadRequest;
    }


    // 记录白屏时间
    protected long mBeginRenderTime = 0;

    public AliWXSDKInstance(Context context, String tag) {
        // registerAdapters runs from here, during construction, so an override sees this instance
        // before the constructor has finished.
        super(context, tag);
        registerAdapters();
        // 初始化混合渲染相关
        mCrossItems = new ArrayList<WXComponent>();
        mMtopRequestManager = new MtopRequestManager(this);
    }


    private boolean mEtagEnable = false ;

    /**
     * Once set it is never cleared, so every later renderByUrl on this instance takes the proxy
     * download path.
     */
    private boolean netbyproxy = false ;


    public void setNetbyproxy () {
        netbyproxy = true;
    }


    public AliWXSDKInstance(Context context) {
        this(context, WeexFragment.FRAGMENT_TAG);
    }

    @Override
    public synchronized void destroy() {
        // The parent is torn down first, then the APM's resources are released; mApm stays null
        // when setApm failed, hence the check.
        super.destroy();
        if (mApm != null) {
            mApm.releaseRes();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The performance wrapper shares the parent's performance object, and setApm must run
        // after super.init so that it replaces the APM field the parent set up.
        mAliWXPerformance = new AliWXPerformance();
        mAliWXPerformance.wxPerformance = getWXPerformance();
        setApm();
    }

    /**
     * Static, so the hardware lookup runs at most once per process and every instance reports the
     * same value.
     */
    private static int sDeviceLevel = -2; // -2: init, -1: unknow,0:high,1:medium,2:low
    private AliWXInstanceApm mApm;
    /**
     * Cleared after the first failure of the hardware library so later instances skip the call
     * entirely.
     */
    private static boolean sAliHaClassFound = true;

    /**
     * Reports the level shifted by one, so unknown (-1) is sent as 0, high as 1, medium as 2 and
     * low as 3. A null mApm (init not yet run, or setApm failed) throws inside the outer try and
     * is only printed.
     */
    public void recordDeviceLevel() {
        try {
            if (sDeviceLevel == -2) {
                if (sAliHaClassFound) {
                    try {
                        AliHAHardware.OutlineInfo outlineInfo = AliHAHardware.getInstance().getOutlineInfo();
                        sDeviceLevel = outlineInfo == null ? -1 : outlineInfo.deviceLevel;
                    } catch (Throwable e) {
                        sAliHaClassFound = false;
                        sDeviceLevel = -1;
                    }
                } else {
                    sDeviceLevel = -1;
                }
            }
            mApm.addProperty("wxDeviceLevel", sDeviceLevel + 1);
            Log.d("AliWeexMonitor", "DeviceLevel : " + (sDeviceLevel + 1) + " , -1: unknow,0:high,1:medium,2:low");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setApm () {
        try {
            // Reaches two classes up for the private field mApmForInstance and stores this class's
            // APM object in it. If the field does not exist, getDeclaredField throws, the catch
            // swallows the error and mApm stays null.
            Field apmField = AliWXSDKInstance.class.getSuperclass().getSuperclass().getDeclaredField("mApmForInstance");
            if (apmField != null) {
                apmField.setAccessible(true);
                mApm = new AliWXInstanceApm(getInstanceId(), this);
                apmField.set(this, mApm);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void registerAdapters() {
        mImageDownloadAdapter = new AliWXImgLoaderAdapter(this);
    }

    public void registerJsCallback(WXJsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void registerPerfListener(IWXPerformanceListener listener) {
        this.mPerfListener = listener;
    }

    public WXJsCallback getJsCallback() {
        return jsCallback;
    }

    public void addCrossItem(WXComponent item) {
        // Appends without checking for duplicates.
        mCrossItems.add(item);
    }

    public void addCrossContainer(WXComponent container) {
        this.mCrossContainer = container;
    }

    public void addCrossHeader(WXComponent header) {
        mCrossHeader = header;
    }

    public interface ILocationModule {
        public boolean reload(boolean single);

        public boolean replace(String rpc);
    }

    /**
     * @param template render时候的内容，也就是服务端的内容
     * @param options component 外部的配置参数
     * 采用平铺容器，强制考虑高度。
     *
     */
    public void render(String template, Map<String, Object> options) {
        // Width -1 is passed with the screen height as the height.
        render(template, options, -1, ScreenUtils.getScreenHeight(getContext()));
    }

    /**
     *
     * @param template render时候的内容，也就是服务端的内容
     * @param options component 外部的配置参数
     */
    public void render(String template, Map<String, Object> options, int width, int height) {
        // Routes through the page-name overload with the fixed name "1688_default".
        render("1688_default", template, options, width, height);
    }

    /**
     *
     * @param pageName 当前页面名称
     * @param template render时候的内容，也就是服务端的内容
     * @param options component 外部的配置参数
     */
    public void render(String pageName, String template, Map<String, Object> options, int width, int height) {
        // 初始化
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // Stamped after the init job, so the blank-screen time measured from here leaves out init
        // cost.
        mBeginRenderTime = System.currentTimeMillis();
        render(pageName, template, options, null, width, height, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // Only the exact name "default" is replaced; null or any other name is passed through
        // unchanged.
        String pageNameFinal = "default".equals(pageName) ? "1688_default" : pageName;
        mBeginRenderTime = System.currentTimeMillis();
        super.render(pageNameFinal, template, options, jsonInitData, flag);
    }


    @Override
    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData,
                            final WXRenderStrategy flag) {
        if (netbyproxy) {
            final IWXHttpAdapter wxHttpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
            WXRequest request = new WXRequest();
            // Makes sure a header map exists before the user-agent is added below.
            if (request.paramMap == null) {
                request.paramMap = new HashMap<>();
            }
            // A caller-supplied map is changed in place: bundleUrl is added only when the key is
            // missing.
            final Map<String, Object> optionsfinal = options == null ? new HashMap<String,Object>() :options;
            if (!optionsfinal.containsKey("bundleUrl")) {
                optionsfinal.put("bundleUrl", url);
            }
            // The rewritten URL is what gets downloaded, and it becomes requestUrl; if it comes
            // out empty, requestUrl falls back to pageName.
            Uri rewritedUrl = rewriteUri(Uri.parse(url), "bundle");
            request.url = rewritedUrl.toString();
            if(!TextUtils.isEmpty(request.url)) {
                requestUrl = request.url;
            } else {
                requestUrl = pageName;
            }
            getApmForInstance().doInit();
            getApmForInstance().setPageName(pageName);
            getApmForInstance().onStage("wxStartDownLoadBundle");
            // The cache key is the MD5 of the URL after RocUtils.removeQueryParam, and the same
            // key is used for the write-back below.
            final String key = MD5.getNewMD5(RocUtils.removeQueryParam(url));
            final String template = RocCache.getInstance().getAirCache(key);
            // With a cached template the page renders right away, and the download below still
            // runs to refresh the cache.
            if(!TextUtils.isEmpty(template)) {
                getApmForInstance().onStage("wxEndDownLoadBundle");
                Log.d("roc_service", "AIR 使用缓存渲染 , url : " + url);
                render(pageName, template, optionsfinal, jsonInitData, flag);
            }
            request.instanceId = getInstanceId();
            request.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
            final long start = System.currentTimeMillis();
            wxHttpAdapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                 }

                @Override
                public void onHttpFinish(final WXResponse wxResponse) {
                    Log.d("roc_service", "下载air js耗时 : " + (System.currentTimeMillis() - start));
                    // Only status "200" with a body counts as success.
                    if (wxResponse!=null&&wxResponse.originalData != null &&
                            TextUtils.equals("200", wxResponse.statusCode)) {
                        final String jsbundle = new String(wxResponse.originalData);
                        // The downloaded bundle is rendered only when nothing came from the cache,
                        // so the page is never rendered twice. The render is posted through
                        // Handler_ rather than run on the callback's thread.
                        if(TextUtils.isEmpty(template)) {
                            getApmForInstance().onStage("wxEndDownLoadBundle");
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    render(pageName, jsbundle, optionsfinal, jsonInitData, flag);
                                }
                            });
                        }

                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                // With no cached template the old hash is taken of an empty or
                                // null value; the bundle is stored when that hash is empty or
                                // differs from the new one. Identical content skips the write.
                                String oldTemplateMd5 = MD5.getNewMD5(template);
                                String newTemplateMd5 = MD5.getNewMD5(jsbundle);
                                if (TextUtils.isEmpty(oldTemplateMd5) || !oldTemplateMd5.equals(newTemplateMd5)) {
                                    RocCache.getInstance().putAirCache(key, jsbundle);
                                }
                            }
                        });
                    } else if (TextUtils.equals(WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode(), wxResponse.statusCode)) {
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode();
                        String errorMsg = "|response.errorMsg==" + wxResponse.errorMsg + "|instance bundleUrl = \n" + url + "|instance requestUrl = \n" + Uri.decode(requestUrl);

                        // Each failure branch reports a render error only when no cached template
                        // was rendered, so a page shown from the cache survives a failed refresh.
                        if(TextUtils.isEmpty(template)) {
                            onRenderError(errorCode, errorMsg);
                        }
                    } else if (wxResponse!=null&&wxResponse.originalData != null &&
                            TextUtils.equals("-206", wxResponse.statusCode)) {
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode();
                        String errorMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode() +
                                "|response.errorMsg==" + wxResponse.errorMsg;
                        if(TextUtils.isEmpty(template)) {
                            onRenderError(errorCode, errorMsg + "");
                        }
                    } else {
                        String errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                        String errorMsg = WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode() +
                                "|response.errorMsg==" + wxResponse.errorMsg;
                        if(TextUtils.isEmpty(template)) {
                            onRenderError(errorCode, errorMsg);
                        }
                    }
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }
            });
        } else {
            // Without the proxy flag, the parent class does the download and render.
            super.renderByUrl(pageName, url, options, jsonInitData, flag);
        }
    }

    /**
     *
     * 同 {@link #render(String, Map)}, 去掉外部options
     */
    @Override
    public void render(String template) {
        // 初始化
        InitScheduler.getInstance().initJobIfNeeded("weex");
        super.render(template);
    }

    /**
     * 设置 Parammap
     * @param map parammap
     */
    public void setParamMap(Map<String, String> map){
        mParamMap = map;
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    // 销毁时释放 rootComponent
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Clears the reference to the root component so it is not kept after the activity is gone.
        mRootComponent = null;
    }

    /**
     * 首屏绘制完成回调
     */
    @Override
    public void onOldFsRenderTimeLogic() {
        // The perf listener is notified before the parent's logic runs, and only while mEnd is
        // false.
        if(mPerfListener!=null && !mEnd){//判断是否终止
            mPerfListener.firstScreenRenderFinished();
        }
        super.onOldFsRenderTimeLogic();
    }

    /**
     * Returns true in two cases: the request is not intercepted but shouldPrefetchX takes it, or
     * the request is intercepted and its data fetch is started. Otherwise it returns false,
     * including when no preloadRequest is set.
     */
    public boolean isPreloadRequest(final String action, final String callback) {
        if (preloadRequest == null) {
            return false;
        }
        boolean reqIntercept = preloadRequest.shouldInterceptRequest(action);
        if (!reqIntercept) {
            if(preloadRequest.shouldPrefetchX(action, this, callback)){
                return true;
            }
        }

        if(reqIntercept){
            if (mPerfListener != null) {//埋点
                mPerfListener.firstScreenDataRequest(System.currentTimeMillis());
            }
            if(Global.isDebug()){
                android.util.Log.d("roc","preload js send request cast :"+(System.currentTimeMillis()-mBeginRenderTime));
            }

            // The fetch runs on the thread pool. firstScreenDataArrive receives the time
            // getPreloadData spent before it returned, bracketed by the wxJSAsyncDataStart/End APM
            // stages.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    if (getApmForInstance() != null) {
                        getApmForInstance().onStage("wxJSAsyncDataStart");
                    }
                    long start = System.currentTimeMillis();
                    preloadRequest.getPreloadData(AliWXSDKInstance.this, callback);
                    if (mPerfListener != null) {//埋点
                        mPerfListener.firstScreenDataArrive(System.currentTimeMillis() - start);
                    }
                    if (getApmForInstance() != null) {
                        getApmForInstance().onStage("wxJSAsyncDataEnd");
                    }
                }
            });
        }
        return reqIntercept;


    }

    private String wrapPageName(String pageName, String bundleUrl) {
        if (TextUtils.equals(pageName, "default")) {
            try {
                Uri uri = Uri.parse(bundleUrl);
                if (uri != null) {
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(uri.getScheme());
                    builder.authority(uri.getAuthority());
                    builder.path(uri.getPath());
                    return builder.toString();
                } else {
                    return bundleUrl;
                }
            } catch (Exception e) {
                // ignore
            }
            return bundleUrl;
        } else {
            return pageName;
        }
    }

    /**
     * 是否开启ETag缓存
     * @return
     */
    public boolean isEtagEnable() {
        return mEtagEnable;
    }

    /**
     *
     * @param etagEnable 是否开启ETag缓存
     */
    public void setEtagEnable(boolean etagEnable) {
        this.mEtagEnable = etagEnable;
    }

    /**
     * 手动降级
     * @param error 错误信息
     */
    public void downgrade(String error) {
        // Fails the render through the normal error path with the fixed code "1|-1001".
        onRenderError("1|-1001", error);
    }

    private AliWXPerformance mAliWXPerformance ;

    public AliWXPerformance getAliWXPerformance () {
        // Created lazily, so a call made before init still gets an object; init later replaces it
        // with one linked to the SDK performance data.
        if (mAliWXPerformance == null) {
            mAliWXPerformance = new AliWXPerformance();
        }
        return mAliWXPerformance;
    }

    private List<CombineDependDO> secList;

    public void setSecList(List<CombineDependDO> secList) {
        this.secList = secList;
        setSecList2Queue();
    }

    /**
     * Pushes only when both the list and the queue are present, then nulls the queue, so at most
     * one push happens per queue. A serialization failure is swallowed but still drops the queue.
     */
    private void setSecList2Queue() {
        if(secList != null && queue!=null){
            try{
                JSONObject obj = new JSONObject();
                // Round-trips through a JSON string to turn the typed list into a fastjson array
                // under the key "list".
                obj.put("list", JSON.parseArray(JSON.toJSONString(secList)));
                queue.add(obj);
            }catch (Exception e){

            }
            queue = null;
        }
    }

    private LinkedBlockingQueue<JSONObject> queue;

    /**
     * Passing a new queue after a push re-arms delivery of the current list.
     */
    public void setSecListQueue(LinkedBlockingQueue<JSONObject> queue){
        this.queue = queue;
        setSecList2Queue();
    }

}
