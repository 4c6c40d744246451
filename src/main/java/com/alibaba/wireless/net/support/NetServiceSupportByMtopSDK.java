/*
 * Sends NetRequests through the Mtop SDK, either blocking or asynchronously, and wraps each call
 * in two local caches: a per-plugin cache chosen by NetworkHook and an ETag cache from
 * AliEtagCacheSupport. init sets up the shared "INNER" Mtop instance, the environment and the
 * listeners, and stores the static service config. Every connect path reads that config for the
 * session id used in cache keys, so init must run before any request. Both paths try the plugin
 * cache, then the ETag cache, then build an MtopBuilder with prefetch, method and mock header. On
 * the response they fall back to a cache on 304 or failure, try a CDN fallback, parse through
 * toNetworkResult and write successful results back to the caches. The async path runs off the
 * main thread and may deliver a cached result before the network one; it records this in the
 * hasProcessedLocal api param, which MtopFinishListenerProxy reads to avoid delivering the same
 * data twice.
 */
package com.alibaba.wireless.net.support;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.monitor.MonitorHeaderManager;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.RemoteBusiness;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.net.support.etag.AliEtagCacheSupport;
import com.alibaba.wireless.net.support.parser.NetResultHelper;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.net.util.NetLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.utils.ResLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.config.MtopConfigOrangeListenerImpl;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;
import mtopsdk.mtop.intf.MtopSetting;

public class NetServiceSupportByMtopSDK extends LazyInitService implements NetService {
    /**
     * Static, so it is shared by all instances. init assigns it; doLazyInit, getRequestCacheKey
     * and both connect paths dereference it for the login and session id. It stays null until init
     * has run.
     */
    protected static NetSingleServiceConfig mNetSingleServiceConfig;
    /**
     * Key written with value "true" into the request's api params once the async path has handed a
     * cached result to the listener. Readers only test whether the entry is non-null, never its
     * value.
     */
    public static final String HAS_PROCESSED_LOCAL = "hasProcessedLocal";

    private static final String TAG = "NetSeviceSupportByTaoSDK";
    private Context context;
    /**
     * Overwritten in init by the config's "ttid" entry, then passed to Mtop.instance, registerTtid
     * and every RemoteBusiness.build call.
     */
    private String ttid = "TTID_PLACEHOLDER";
    /**
     * ETag cache used for reads and writes on both paths; init sets it and doLazyInit fetches it
     * again if it is still null.
     */
    private AliEtagCache aliEtagCache;

    /**
     * stop, destory and resume do nothing, so the Mtop setup done in init stays in effect across
     * these lifecycle calls.
     */
    @Override
    public void stop() {
    }

    @Override
    public void destory() {
    }


    @Override
    public void resume() {
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        this.context = context;
        ttid = config.get("ttid");
        // The config object is looked up under NetService.class.toString(); a stored object of
        // another type would make this cast throw ClassCastException.
        mNetSingleServiceConfig = (NetSingleServiceConfig) config.getObject(NetService.class.toString());


        aliEtagCache = AliEtagCacheSupport.instance();
        // App key index, app key and version are set before Mtop.instance("INNER", ...) is called
        // further down in this method.
        MtopSetting.setAppKeyIndex("INNER", 0, 1);
        MtopSetting.setAppKey(null, AppUtil.getAppKey());
        MtopSetting.setAppVersion("INNER", AppUtil.getVersionName());

        MtopSetting.setMtopConfigListener(new MtopConfigOrangeListenerImpl());

        // Sets SwitchConfig's enableLongParamOptimize field to true through reflection on the
        // shared SwitchConfig instance.
        AliReflect.fieldSet(SwitchConfig.class, SwitchConfig.getInstance(), "enableLongParamOptimize", true);

        Mtop mtop = Mtop.instance("INNER", context, ttid);

        mtop.registerTtid(ttid);

        // "env_mode" selects TEST, TEST_SANDBOX or PREPARE. Any other value, including a missing
        // one, falls to ONLINE. The constant's string is the receiver of equals, so a null envMode
        // is handled.
        String envMode = config.get("env_mode");

        if (EnvEnum.TEST.getEnvMode().equals(envMode)) {
            mtop.switchEnvMode(EnvModeEnum.TEST);
        } else if (EnvEnum.TEST_SANDBOX.getEnvMode().equals(envMode)) {
            mtop.switchEnvMode(EnvModeEnum.TEST_SANDBOX);
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envMode)) {
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
        } else {
            mtop.switchEnvMode(EnvModeEnum.ONLINE);
            // Mtop logging is switched off only in the ONLINE branch; the test environments keep
            // the SDK's default.
            mtop.logSwitch(false);
        }

        // Boolean.parseBoolean returns false for null or any text other than "true" (ignoring
        // case), so SPDY is turned off unless the config explicitly says "true".
        boolean mtopSpdySwitcher = Boolean.parseBoolean(config.get("mtopSpdySwitcher"));
        if (!mtopSpdySwitcher) {
            NetworkConfigCenter.setSpdyEnabled(false);
        }
        // The listener helper is built only when "netlisteners" is present; "syncNetListener"
        // alone is ignored. Each connect path null-checks NetListenerHelper.getInstance() before
        // calling it.
        if (config.containsKey("netlisteners")
                && config.containsKey("syncNetListener")) {
            NetListenerHelper.newInstance(
                    (List) config.getObject("netlisteners"),
                    (List) config.getObject("syncNetListener"));
        } else if (config.containsKey("netlisteners")) {
            NetListenerHelper.newInstance((List) config.getObject("netlisteners"));
        }


        NetworkConfigCenter.setBindServiceOptimize(true);

    }

    /**
     * Dereferences the static config, so it must run after init. Login and session registration
     * happen only when the config supplies a RemoteLogin; sid and user id go to the "INNER"
     * instance obtained with the application context.
     */
    @Override
    public void doLazyInit() {
        if (aliEtagCache == null) {
            aliEtagCache = AliEtagCacheSupport.instance();
        }
        if (mNetSingleServiceConfig.getRemoteLogin() != null) {
            RemoteLogin.setLoginImpl(mNetSingleServiceConfig.getRemoteLogin());
            Mtop mtop = Mtop.instance("INNER", AppUtil.getApplication());
            mtop.registerSessionInfo(mNetSingleServiceConfig.getSid(), mNetSingleServiceConfig.getUserId());
        }
    }

    @Override
    public NetResult syncConnect(NetRequest request) {
        // Uses ResponseDataParserSupport.instance() as the default parser; the async overload
        // below does the same.
        return syncConnect(request, ResponseDataParserSupport.instance());
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener dataListener) {
        asynConnect(request, dataListener, ResponseDataParserSupport.instance());
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser parser) {
        // In debug builds, a blocking call from the main thread throws at once. Release builds
        // allow it and block that thread until the response arrives.
        if (Global.isDebug() && Looper.getMainLooper().isCurrentThread()) {
            throw new RuntimeException("could not call net service sync connect on main thread");
        }

        // The two-argument form never requests WUA; only a direct call with useWua true does.
        return syncConnect(request, parser, false);
    }

    /**
     * Returns the first that applies: plugin cache before the request, ETag cache hit, plugin
     * cache on a 304 or failed API, CDN fallback, ETag cache on the response, or else the parsed
     * network result. NetListenerHelper.afterConnect runs only on that last result; every cached
     * early return skips it.
     */
    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser parser, boolean useWua) {

        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(request);
        }
        // Called with a null context and the return value discarded.
        DeviceIDManager.getInstance().getDeviceID(null);

        // One key serves every cache read and write in this call. It is built from the request and
        // the current session id in the static config.
        String cacheKey = request.getCacheKey(mNetSingleServiceConfig.getSid());
        // Runs before any cache check and before convertToMtopRequest reads the request.
        aliEtagCache.wrapAliEtagRequest(request, cacheKey);
        //检测request是否需要走网络插件
        String plugin = NetworkHook.checkPluginByNetwork(request);

        /**
         * 如果该网络渠道 (plugin) 设置了 isUseCacheBeforeNetRequest 属性, 就直接返回缓存中的数据
         */
        if (request.isUseCacheBeforeNetRequest() && !TextUtils.isEmpty(plugin)) {
            // The last argument is false here and true only in the failure fallback below. A hit
            // is forced to 304 and returned without any network call.
            NetResult netResult = NetworkHook.hookNetworkRequest(plugin, cacheKey, request, false);
            if (netResult != null) {
                netResult.setResponseCode(304);
                NetLog.responseCache("11000", cacheKey, null, request, netResult, "处理缓存, 直接返回", plugin);
                return netResult;
            }
        }

        /**
         * 是否开启了 alietag 缓存逻辑
         * 检查 cachekey 是不是在缓存的容器中
         */
        boolean isNeedReadCache = aliEtagCache.isNeedReadCache(request, cacheKey);
        // Unlike the other cache returns, an ETag hit here is returned as the cache built it,
        // without forcing the response code to 304.
        if (isNeedReadCache) {
            /**
             * 去拿相应的 cache 数据
             */
            NetResult netResult = aliEtagCache.getCache(request, cacheKey);
            if (netResult != null) {
                NetLog.responseCache("11001", cacheKey, null, request, netResult, null, null);
                /**
                 * 直接返回缓存的数据
                 */
                return netResult;
            }
        }

        // The Mtop request is built from the request DO plus its extra api params, then turned
        // into a builder tagged with this service's ttid.
        MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        MtopBuilder mtopBuilder = RemoteBusiness.build(mtopRequest, ttid);

        if (request.getPrefetchParams() != null) {
            NetRequest.PrefetchParams prefetchParams = request.getPrefetchParams();
            // The prefetch callback logs each state in debug builds and shows a toast only for
            // "TYPE_HIT". It forwards every state to the request's own callback when one is set,
            // and counts each state in AppMonitor under "MtopPrefetch".
            mtopBuilder.prefetch(prefetchParams.expireTime, prefetchParams.whiteListParams, new MtopPrefetch.IPrefetchCallback() {
                @Override
                public void onPrefetch(String cacheState, HashMap<String, String> detail) {
                    if (Global.isDebug()) {
                        Log.d(TAG, "[" + cacheState + "] " + detail.toString());
                        if ("TYPE_HIT".equals(cacheState)) {
                            ToastUtil.showToast("[" + cacheState + "] " + detail.toString());
                        }
                    }
                    if (request.getPrefetchCallBack() != null) {
                        request.getPrefetchCallBack().onPrefetchCallBack(cacheState, detail);
                    }
                    AppMonitor.Counter.commit("MtopPrefetch", cacheState, 1.0);
                }
            });
        }

        // Any request that is not POST is sent as GET.
        if (request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        } else {
            mtopBuilder.reqMethod(MethodEnum.GET);
        }

        if (useWua) {
            mtopBuilder.useWua();
        }

        // A header map is always set; it is empty unless MonitorHeaderManager currently has a
        // non-empty mock header, which is then sent as "cbuMockContent".
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())) {
            headers.put("cbuMockContent", MonitorHeaderManager.getInstance().getMockHeader());
        }
        mtopBuilder.headers(headers);

        // Blocks the calling thread until Mtop finishes.
        MtopResponse mtopResponse = mtopBuilder.syncRequest();

        // Plugin fallbacks apply only when NetworkHook matched a plugin. If the plugin cache has
        // nothing, control falls through to the CDN and ETag checks.
        if (!TextUtils.isEmpty(plugin)) {
            if (mtopResponse != null && mtopResponse.getResponseCode() == 304) {
                /**
                 * 收到304 如果request设置使用缓存机制， 就直接返回缓存
                 */
                NetResult netResult = NetworkHook.hookNetworkRequest(plugin, cacheKey, request, false);
                if (netResult != null) {
                    netResult.setResponseCode(304);
                    NetLog.responseCache("11002", cacheKey, mtopRequest, request, netResult, "直接返回缓存", plugin);
                    return netResult;
                }
            } else if (request.isUseCacheAfterNetRequestFail()&&!mtopResponse.isApiSuccess()) {
                /**
                 * 容灾机制， 如果request设置使用缓存机制， 则当网络请求失败的情况下， 直接返回缓存
                 */
                NetResult netResult = NetworkHook.hookNetworkRequest(plugin, cacheKey, request, true);
                if (netResult != null) {
                    netResult.setResponseCode(304);
                    NetLog.responseCache("11003", cacheKey, mtopRequest, request, netResult, "容灾返回缓存", plugin);
                    return netResult;
                }
            }
        }

        // Checked whether or not a plugin matched. A non-null result is returned as 304 and stops
        // processing before parsing.
        NetResult result = NetworkHook.updateCDNConfig(request, mtopResponse);
        if (result != null) {
            result.setResponseCode(304);
            NetLog.responseCache("11004", cacheKey, mtopRequest, request, result, "CDN容灾返回缓存", null);
            return result;
        }

        /**
         * 如果 Http 协议里带有 304 是需要去拿缓存
         */
        boolean isNeedReadCache2 = mtopResponse != null && aliEtagCache.isNeedReadCache(request, mtopResponse, cacheKey);
        if (isNeedReadCache2) {
            NetResult cacheresult = aliEtagCache.getCache(request, cacheKey);
            if (cacheresult != null) {
                cacheresult.setResponseCode(304);
                return cacheresult;
            }
        }

        NetResult mtopNetResult = toNetworkResult(request, mtopResponse, parser);

        //正常的网络请求返回
        /**
         * 本地插件支持
         */
        if (!TextUtils.isEmpty(plugin) && mtopResponse != null && mtopResponse.isApiSuccess() && mtopNetResult.getResponseCode() != 304) {
            // The plugin cache is written only for a successful API whose parsed result is not
            // 304. For example, a 200 whose body fails to parse becomes 466 in toNetworkResult but
            // is still written while isApiSuccess holds.
            boolean state = NetworkHook.hookNetworkResult(plugin, mtopNetResult, cacheKey);
            NetLog.saveCache("12000", cacheKey, mtopRequest, request, mtopNetResult, plugin, state);
        }

        /**
         * alietag 逻辑处理
         */
        if (mtopResponse != null && mtopResponse.isApiSuccess() && aliEtagCache.isNeedWriteCache(mtopResponse.getHeaderFields())) {
            // The ETag cache is written only when the response headers call for it, and only for a
            // successful API.
            boolean state = aliEtagCache.putCache(cacheKey, request, mtopNetResult, mtopResponse);
            NetLog.saveCache("12001", cacheKey, mtopRequest, request, mtopNetResult, plugin, state);
        }

        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().afterConnect(request, mtopNetResult);
        }

        return mtopNetResult;
    }

    /**
     * Wraps the caller's listener so afterConnect runs after every delivery. When a cached result
     * and then a network result both arrive, afterConnect therefore runs twice. A null caller
     * listener is tolerated inside the wrapper.
     */
    @Override
    public void asynConnect(NetRequest request, NetDataListener dataListener, ResponseDataParser parser) {
        if (NetListenerHelper.getInstance() != null) {
            NetListenerHelper.getInstance().beforeConnect(request);
        }

        NetDataListener netDataListener = new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

                if (dataListener != null) {
                    dataListener.onProgress(apiKey, progress, total);
                }

            }

            @Override
            public void onDataArrive(NetResult response) {
                if (dataListener != null) {
                    dataListener.onDataArrive(response);
                }

                if (NetListenerHelper.getInstance() != null) {
                    NetListenerHelper.getInstance().afterConnect(request, response);
                }
            }
        };

        // On the main thread the work is handed to AliThreadPool.runNow. On any other thread it
        // runs inline on the caller's thread, up to the point where asyncRequest returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    asynConnectInThread(request, netDataListener, parser);
                }
            });
        } else {
            asynConnectInThread(request, netDataListener, parser);
        }
    }

    public static NetSingleServiceConfig getNetSingleServiceConfig() {
        // Null until init has run.
        return mNetSingleServiceConfig;
    }

    @Override
    public String getNetDeviceId() {
        // Unlike the connect paths, which pass null, this passes the context stored in init.
        return DeviceIDManager.getInstance().getDeviceID(context);
    }

    @Override
    public boolean isNetWorkError(NetResult response) {
        return NetResultHelper.isNetworkError(response);
    }

    @Override
    public boolean isSessionInvalid(NetResult response) {
        return NetResultHelper.isSessionInvalid(response);
    }

    @Override
    public String getRequestCacheKey(NetRequest request) {
        // A null request yields an empty string rather than a key.
        if (request == null) {
            return "";
        } else {
            return request.getCacheKey(mNetSingleServiceConfig.getSid());
        }
    }

    /**
     * Public, so it can be called directly, but that bypasses beforeConnect and the afterConnect
     * wrapper. The listener may be called twice: once with cached data, then with the network
     * result.
     */
    public void asynConnectInThread(final NetRequest request, NetDataListener dataListener, ResponseDataParser parser) {

        DeviceIDManager.getInstance().getDeviceID(null);
        if (dataListener == null) {
            Log.e(TAG, "dataListener is null");
            return;
        }
        // Tracks only a plugin cache delivery. An ETag delivery sets the api-param marker but not
        // this flag.
        boolean hasProcessedLocal = false;
        String cacheKey = request.getCacheKey(mNetSingleServiceConfig.getSid());
        //检测request是否需要走网络插件
        String plugin = NetworkHook.checkPluginByNetwork(request);

        /**
         * 如果该网络渠道 (plugin) 设置了 isUseCacheBeforeNetRequest 属性, 先返回缓存中的数据, 再继续请求网络
         */
        if (!TextUtils.isEmpty(plugin)) {
            if (request.isUseCacheBeforeNetRequest()) {
                NetResult netResult = NetworkHook.hookNetworkRequest(plugin, cacheKey, request, false);
                if (netResult != null) {
                    // The marker is set before delivery, so MtopFinishListenerProxy later sees
                    // that data already went out for this request.
                    request.getApiParams().put(HAS_PROCESSED_LOCAL,"true");
                    netResult.setResponseCode(304);
                    // A plugin hit is delivered at once as 304, and the network request still
                    // proceeds.
                    dataListener.onDataArrive(netResult);
                    hasProcessedLocal = true;
                    NetLog.responseCache("11000", cacheKey, null, request, netResult, "处理缓存，异步加载, 继续加载数据", plugin);
                }
            }

        }

        // Here the ETag wrap happens after the plugin cache step; in the sync path it comes before
        // it.
        aliEtagCache.wrapAliEtagRequest(request, cacheKey);

        /**
         * 拿去缓存
         */
        if (!hasProcessedLocal) {
            // The ETag read is skipped when the plugin cache already delivered. On a hit, data is
            // delivered without forcing 304, and the network call goes ahead only if the request
            // uses cache before the network; otherwise the method returns.
            boolean isNeedReadCache = aliEtagCache.isNeedReadCache(request, cacheKey);
            if (isNeedReadCache) {
                NetResult netResult = aliEtagCache.getCache(request, cacheKey);
                if (netResult != null) {
                    request.getApiParams().put(HAS_PROCESSED_LOCAL,"true");
                    dataListener.onDataArrive(netResult);
                    NetLog.responseCache("11001", cacheKey, null, request, netResult, null, null);
                    if (!request.isUseCacheBeforeNetRequest()) {
                        return;
                    }
                }
            }
        }

        MtopRequest mtopRequest = MtopUtil.convertToMtopRequest(request.getRequestDO(), request.getApiExtraParams());
        // The proxy keeps the Mtop request, parser and cache key so that onFinished can repeat the
        // same cache decisions once the response arrives.
        MtopFinishListenerProxy finishListener = new MtopFinishListenerProxy(mtopRequest, request, dataListener, parser, cacheKey);

        MtopBuilder mtopBuilder = RemoteBusiness.build(mtopRequest, ttid);

        if (request.getPrefetchParams() != null) {
            NetRequest.PrefetchParams prefetchParams = request.getPrefetchParams();
            mtopBuilder.prefetch(prefetchParams.expireTime, prefetchParams.whiteListParams, new MtopPrefetch.IPrefetchCallback() {
                @Override
                public void onPrefetch(String cacheState, HashMap<String, String> detail) {
                    if (Global.isDebug()) {
                        Log.d(TAG, "[" + cacheState + "] " + detail.toString());
                        if ("TYPE_HIT".equals(cacheState)) {
                            ToastUtil.showToast("[" + cacheState + "] " + detail.toString());
                        }
                    }
                    if (request.getPrefetchCallBack() != null) {
                        request.getPrefetchCallBack().onPrefetchCallBack(cacheState, detail);
                    }
                    AppMonitor.Counter.commit("MtopPrefetch", cacheState, 1.0);
                }
            });
        }

        if (request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        } else {
            mtopBuilder.reqMethod(MethodEnum.GET);
        }

        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())) {
            headers.put("cbuMockContent", MonitorHeaderManager.getInstance().getMockHeader());
        }
        mtopBuilder.headers(headers);

        // asyncRequest returns without waiting; the response reaches the listener through
        // MtopFinishListenerProxy.onFinished.
        mtopBuilder.addListener(finishListener).asyncRequest();
    }


    /**
     * Copies the body, code and headers, then parses. For example, a 200 or 304 with an empty
     * body, a null parser or a parser returning null becomes 466 with
     * ANDROID_SYS_JSONDATA_PARSE_ERROR. A 500 without data keeps 500 and Mtop's ret code and
     * message.
     */
    private NetResult toNetworkResult(NetRequest request, MtopResponse mtopResponse,
                                      ResponseDataParser parser) {
        NetResult netResult = new NetResult();
        netResult.setBytedata(mtopResponse.getBytedata());
        netResult.setResponseCode(mtopResponse.getResponseCode());
        netResult.headerFields = mtopResponse.getHeaderFields();

        boolean dataParserSuccess = false;
        // A null or zero-length body skips the parser, so it counts as a parse failure.
        if (mtopResponse.getBytedata() != null && mtopResponse.getBytedata().length != 0) {
            if (parser != null) {
                netResult.data = parser.syncPaser(mtopResponse.getBytedata(), request.getOutputClass());
            }
            if (netResult.data != null) {
                dataParserSuccess = true;
            }
        }

        if (dataParserSuccess) {
            // When parsing succeeds, the Mtop response code is kept and Mtop's ret code and
            // message are copied as is.
            netResult.setErrCode(mtopResponse.getRetCode());
            netResult.setErrDescription(mtopResponse.getRetMsg());

        } else {
            if (mtopResponse.getResponseCode() == 200 || mtopResponse.getResponseCode() == 304) {
                netResult.setResponseCode(466);
                netResult.setErrCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                netResult.setErrDescription("服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]");
            } else {
                netResult.setResponseCode(mtopResponse.getResponseCode());
                netResult.setErrCode(mtopResponse.getRetCode());
                netResult.setErrDescription(mtopResponse.getRetMsg());
            }

        }

        return netResult;
    }

    private void checkCDNUrl() {

    }

    /**
     * Inner, non-static class, so it uses the outer service's aliEtagCache and toNetworkResult.
     * All fields are fixed when asynConnectInThread creates it.
     */
    public class MtopFinishListenerProxy implements MtopCallback.MtopFinishListener {
        private NetRequest request;
        private NetDataListener dataListener;
        private ResponseDataParser parser;
        private String cacheKey;
        private MtopRequest mtopRequest;

        public MtopFinishListenerProxy(MtopRequest mtopRequest, NetRequest request, NetDataListener l,
                                       ResponseDataParser parser, String cacheKey) {
            this.mtopRequest = mtopRequest;
            this.request = request;
            this.dataListener = l;
            this.parser = parser;
            this.cacheKey = cacheKey;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object context) {
            MtopResponse mtopResponse = event.getMtopResponse();
            // If cached data already went to the listener and the server answers 304, nothing
            // further is delivered or cached.
            if ((mtopResponse != null && mtopResponse.getResponseCode() == 304)&& request.getApiParams().get(HAS_PROCESSED_LOCAL)!=null) {
                /**
                 * 如果已经处理过本地缓存数据,就不需要再次走了
                 */
                if (Global.isDebug()) {
                    // Debug-only logging; the plugin lookup here has no effect on delivery.
                    String checkResult = NetworkHook.checkPluginByNetwork(request);
                    if (!TextUtils.isEmpty(checkResult)) {
                        ResLogger.d("plugin : " + checkResult
                                + " , 已经从缓存返回过数据，且再次请求为304，则不需要做任何事情了");
                    }
                }
                return;
            }

            //检测request是否需要走网络插件
            String plugin = NetworkHook.checkPluginByNetwork(request);
            // Plugin fallback needs a matched plugin and a response; it handles either a 304 or a
            // failed API when the request asked for cache on failure.
            if (!TextUtils.isEmpty(plugin) && mtopResponse != null) {
                boolean needHandle = false;
                boolean isFail = false;
                /**
                 * 检查返回的数据在缓存状态下是不是需要处理缓存
                 */
                if (mtopResponse.getResponseCode() == 304) {
                    ResLogger.v("plugin : " + plugin + " " + "数据未变化, 直接返回");
                    needHandle = true;
                } else if (request.isUseCacheAfterNetRequestFail() && !mtopResponse.isApiSuccess()) {
                    /**
                     * 容灾机制， 如果request设置使用缓存机制， 则当网络请求失败的情况下， 直接返回缓存
                     */
                    needHandle = true;
                    isFail = true;
                    ResLogger.v("plugin : " + plugin + " " + "容灾处理缓存，异步处理, 直接返回");
                }
                if (needHandle) {
                    NetResult netResult = NetworkHook.hookNetworkRequest(plugin, cacheKey, request, isFail);
                    // Delivered only if nothing was delivered earlier. Otherwise processing
                    // continues to the ETag and network steps below.
                    if (netResult != null&& request.getApiParams().get(HAS_PROCESSED_LOCAL)==null) {
                        netResult.setResponseCode(304);
                        if (isFail) {
                            NetLog.responseCache("11003", cacheKey, mtopRequest, request, netResult, "容灾返回缓存", plugin);
                        } else {
                            NetLog.responseCache("11002", cacheKey, mtopRequest, request, netResult, "直接返回缓存", plugin);
                        }
                        dataListener.onDataArrive(netResult);
                        return;
                    } else {
                        ResLogger.v("plugin : " + plugin + " " + "数据未变化, 但是没有缓存");
                    }
                }
            }

            // An ETag cache hit ends processing either way, but it is delivered as 304 only when
            // no earlier cached data went out.
            if (mtopResponse != null && aliEtagCache.isNeedReadCache(request, mtopResponse, cacheKey)) {
                NetResult netResult = aliEtagCache.getCache(request, cacheKey);
                if (netResult != null) {
                    if (request.getApiParams().get(HAS_PROCESSED_LOCAL)==null) {
                        NetLog.responseCache("11001", cacheKey, mtopRequest, request, netResult, "没有返回过数据,才需要重新返回", null);
                        netResult.setResponseCode(304);
                        dataListener.onDataArrive(netResult);
                    }
                    return;
                }
            }

            // As in the sync path, a CDN fallback result is delivered here and processing
            // ends, so the listener does not also receive the network result afterwards.
            NetResult result = NetworkHook.updateCDNConfig(request, mtopResponse);
            if (result != null) {
                result.setResponseCode(304);
                NetLog.responseCache("11004", cacheKey, mtopRequest, request, result, "CDN容灾返回缓存", null);
                dataListener.onDataArrive(result);
                return;
            }

            NetResult mtopNetResult = toNetworkResult(request, mtopResponse, parser);

            // Without a plugin, or with no earlier delivery, the network result is always
            // delivered. After an earlier cached delivery with a plugin, it is delivered only with
            // parsed data and a non-empty body, so a 466 parse failure does not replace the cached
            // data.
            boolean isTrigger = true;
            if (!TextUtils.isEmpty(plugin) && request.getApiParams().get(HAS_PROCESSED_LOCAL)!=null) {
                if(mtopNetResult!=null&&mtopNetResult.getData()!=null&&mtopNetResult.getBytedata()!=null&&mtopNetResult.getBytedata().length!=0){
                    isTrigger = true;
                }else {
                    isTrigger = false;
                }
            }

            if(isTrigger) {
                dataListener.onDataArrive(mtopNetResult);
            }

            /**
             * 本地插件支持
             */
            if (!TextUtils.isEmpty(plugin) && mtopResponse != null && mtopResponse.isApiSuccess() && mtopNetResult.getResponseCode() != 304) {
                //添加拦截器
                InterceptorCenter.getInstance().interceptMtop(mtopNetResult);
                // Unlike the sync path, InterceptorCenter.interceptMtop is applied first; it runs
                // after the listener has already received the result.
                boolean state = NetworkHook.hookNetworkResult(plugin, mtopNetResult, cacheKey);
                NetLog.saveCache("12000", cacheKey, mtopRequest, request, mtopNetResult, plugin, state);
            }

            /**
             * alietag 充缓存
             */
            if (mtopResponse != null && mtopResponse.isApiSuccess() && aliEtagCache.isNeedWriteCache(mtopResponse.getHeaderFields())) {
                // As in the sync path, the ETag write depends only on API success and the response
                // headers, not on whether the result was delivered.
                boolean state = aliEtagCache.putCache(cacheKey, request, mtopNetResult, mtopResponse);
                NetLog.saveCache("12001", cacheKey, mtopRequest, request, mtopNetResult, plugin, state);
            }
        }
    }

}
