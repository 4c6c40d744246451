/*
 * Builds the mtop request for the search layout protocol, looks up in-memory cached protocols for
 * scenes other than "search", and otherwise fetches over the network. getMtopRequestData merges
 * options and URL parameters into one JSON string on a SearchLayoutProtocolRequestData.
 * getDataFromNet turns that object into an MtopRequest and sends it; the listener validates the
 * reply and routes it to onResponse or onFail. For the "search" scene, a successful response is
 * stamped with its cache key, and the key is recorded so onDestroy can evict it from MemCache
 * after cancelling pending requests. The consume and startTime fields carry request timing between
 * getDataFromNet, the listener and onResponse.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.search.aksearch.util.PrefetchStatistic;
import com.alibaba.wireless.search.dynamic.track.SearchTracker;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopStatistics;

public class SearchLayoutProtocolRepertory extends LayoutProtocolRepertory {
    /**
     * Written into the apolloId of every request data object built by getMtopRequestData.
     */
    public static final int SEARCH_DATA_APOLLO_ID = 11001;

    /**
     * Holds every MtopBusiness started by getDataFromNet, so that onDestroy can cancel those still
     * running.
     */
    private List<MtopBusiness> mMtopRequestList = new ArrayList<>();
    /**
     * Holds the cache keys stamped onto "search" responses; onDestroy removes each one from
     * MemCache and then empties the set. Because it is a set, a key that is recorded twice is
     * stored once.
     */
    private Set<String> mCacheKeySet = new HashSet<>();
    /**
     * Milliseconds from startTime to the onSuccess callback; onResponse reports it to the monitor
     * and to the custom event.
     */
    private long consume;
    /**
     * Set at the end of getDataFromNet and reset to 0 in onResponse.
     */
    private long startTime;

    /**
     * Options go in first and URL parameters second, so a URL key overrides an option of the same
     * name: options sceneName=a with URL sceneName=b sends b. A missing sceneName throws only in
     * debug builds; release builds log the problem and still send the request.
     */
    @Override
    protected IMTOPDataObject getMtopRequestData() {
        SearchLayoutProtocolRequestData data = new SearchLayoutProtocolRequestData();
        Map<String, Object> params = new HashMap();
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(url);
        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }
        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // The same AliSettings flag goes into the params JSON and into the typed isGray field.
        params.put("isGray", AliSettings.TAO_SDK_DEBUG);
        data.setIsGray(AliSettings.TAO_SDK_DEBUG);
        data.setApolloId(SEARCH_DATA_APOLLO_ID);
        // All parameters become one JSON string; genCacheKey and getDataFromCache parse this
        // string back to read sceneName, tabCode, pageLayoutType and request.
        data.setParams(JSON.toJSONString(params));
        return data;
    }

    /**
     * The "search" scene always bypasses this lookup and goes to the network. Other scenes hit
     * only when MemCache holds a String under the generated key; that string is parsed as a
     * LayoutProtocolDO. An empty key, a missing entry or an entry of another type is a miss and
     * returns null. The cast expects the request to carry a SearchLayoutProtocolRequestData.
     */
    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        SearchLayoutProtocolRequestData requestData = (SearchLayoutProtocolRequestData) netRequest.getRequestDO();
        String sceneName = JSON.parseObject(requestData.getParams()).getString("sceneName");
        if ("search".equals(sceneName)) {
            return null;
        }

        String cacheKey = genCacheKey(netRequest);
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        Object object = MemCache.getInstance().getCache(cacheKey);
        // instanceof is false for null, so a missing entry falls through to the miss path.
        if (object instanceof String) {
            Log.d("cacheKey", "hit ----" + cacheKey);
            return JSON.parseObject((String) object, LayoutProtocolDO.class);
        }

        Log.d("cacheKey", "miss ----" + cacheKey);
        return null;
    }

    /**
     * The work is posted through Handler_, so the key is stamped when that task runs, not inline
     * in the success callback. Only "search" responses with non-null data get a key. Recording the
     * key in mCacheKeySet lets onDestroy evict the entry.
     */
    @Override
    protected void setPrefetchPageCacheKey(final NetRequest request, final LayoutProtocolResponse response) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SearchLayoutProtocolRequestData requestData = (SearchLayoutProtocolRequestData) request.getRequestDO();
                String sceneName = JSON.parseObject(requestData.getParams()).getString("sceneName");

                if (!"search".equals(sceneName)) {
                    return;
                }

                if (response == null || response.getData() == null) {
                    return;
                }

                String cacheKey = genCacheKey(request);

                Log.d("cacheKey", "set ----" + cacheKey);

                response.getData().setPrefetchPageDataCacheKey(cacheKey);
                mCacheKeySet.add(cacheKey);
            }
        });
    }

    /**
     * The key is the session id, pageLayoutType and tabCode, each followed by "|" and each skipped
     * when empty, then the JSON of the "request" object with its coordinates removed. Example: sid
     * s1, pageLayoutType list, empty tabCode and request {"q":"shoe","centerLati":30} give
     * s1|list|{"q":"shoe"}. Requests of any other type get "". The params are expected to contain
     * a JSON object under "request".
     */
    private String genCacheKey(NetRequest netRequest) {
        Object object = netRequest.getRequestDO();
        if (object instanceof SearchLayoutProtocolRequestData) {
            JSONObject jsonObject = JSON.parseObject(((SearchLayoutProtocolRequestData) object).getParams());
            String tab = jsonObject.getString("tabCode");
            String pageLayoutType = jsonObject.getString("pageLayoutType");
            JSONObject request = jsonObject.getJSONObject("request");
            // Dropping the coordinates lets requests that differ only in location share one key.
            // The removal changes only this parsed copy, not the params string stored on the
            // request.
            if (request.containsKey("centerLati")) {
                request.remove("centerLati");
            }

            if (request.containsKey("centerLongi")) {
                request.remove("centerLongi");
            }

            String params = JSON.toJSONString(request);

            StringBuilder cacheKey = new StringBuilder();
            // Prefixing the session id keeps keys apart across logins; with no session, the key
            // has no sid prefix.
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                cacheKey.append(LoginStorage.getInstance().getSid());
                cacheKey.append("|");
            }

            if (!TextUtils.isEmpty(pageLayoutType)) {
                cacheKey.append(pageLayoutType);
                cacheKey.append("|");
            }

            if (!TextUtils.isEmpty(tab)) {
                cacheKey.append(tab);
                cacheKey.append("|");
            }

            cacheKey.append(params);
            return cacheKey.toString();
        }
        return "";
    }

    /**
     * Only SearchLayoutProtocolRequestData requests are sent; any other type still gets onStart
     * and a new startTime, but no network call. Before sending, any prefetch duration that has
     * been started is reported and the statistic is reset. The data object's fields are converted
     * by MtopUtil into the request's data string.
     */
    @Override
    protected void getDataFromNet(final NetRequest request) {
        if (request.getRequestDO() instanceof SearchLayoutProtocolRequestData) {
            // Long.MIN_VALUE is treated as "no prefetch start recorded", so nothing is reported in
            // that case.
            if (PrefetchStatistic.getStartTimestamp() != Long.MIN_VALUE) {
                Map<String, String> stats = new HashMap<String, String>();
                stats.put("totalTime", String.valueOf(System.currentTimeMillis()
                    - PrefetchStatistic.getStartTimestamp()));

                DLog.eR("prefetch", "99999",
                    stats, "search");
            }
            PrefetchStatistic.reset();

            SearchLayoutProtocolRequestData requestData = (SearchLayoutProtocolRequestData) request.getRequestDO();
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(requestData.getAPI_NAME());
            mtopRequest.setVersion(requestData.getVERSION());
            mtopRequest.setNeedEcode(false);
            mtopRequest.setData(MtopUtil.converMapToDataStr(MtopUtil.parseDataParams(requestData)));
            // Sent on the "INNER" Mtop instance; the listener below decides between onResponse and
            // onFail.
            MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()),
                mtopRequest).registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    // startTime is assigned after startRequest returns, at the end of
                    // getDataFromNet, and consume is measured from it.
                    consume = System.currentTimeMillis() - startTime;
                    // Missing data, a response code other than 200, or a body that is not a
                    // LayoutProtocolResponse each count as failure. Failure logs the stats,
                    // reports false to the monitor and calls onFail.
                    if (baseOutDo == null || baseOutDo.getData() == null || mtopResponse.getResponseCode() != 200
                        || !(baseOutDo instanceof LayoutProtocolResponse)) {
                        getDataFromNetFailed(mtopResponse);
                        CybertronConfig.getCybertMonitor().trackFetchProtocol("search", false, consume);
                        onFail();
                    } else {
                        LayoutProtocolResponse response = (LayoutProtocolResponse) baseOutDo;
                        // validateLayoutProtocol is inherited. On success, the stats are logged,
                        // the cache key is stamped and the response is handed to onResponse, which
                        // reports the success to the monitor.
                        if (validateLayoutProtocol(response)) {
                            /* success */
                            getDataFromNetSucceed(mtopResponse);
                            setPrefetchPageCacheKey(request, response);
                            onResponse(response);
                        } else {
                            /* failed */
                            getDataFromNetFailed(mtopResponse);
                            CybertronConfig.getCybertMonitor().trackFetchProtocol("search", false, consume);
                            onFail();
                        }

                    }
                }

                // Network errors only trigger onFail; no failure stats are logged here.
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    onFail();
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    getDataFromNetFailed(mtopResponse);
                    onFail();
                }
            });

            mtopBusiness.startRequest(LayoutProtocolResponse.class);
            // Kept so that onDestroy can cancel it.
            mMtopRequestList.add(mtopBusiness);
        }
        // onStart runs for every request, whether or not one was sent.
        onStart();
        startTime = System.currentTimeMillis();
    }

    /**
     * Reports success with consume, zeroes startTime and delegates to the superclass. It then logs
     * the "search_get_layout" custom event with consume and url, and hands options and the
     * response to SearchTracker on a background thread.
     */
    @Override
    protected void onResponse(final LayoutProtocolResponse response) {
        CybertronConfig.getCybertMonitor().trackFetchProtocol("search", true, consume);
        startTime = 0;
        super.onResponse(response);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("consume", String.valueOf(consume));
                param.put("url", url);
                param.put("sceneName", "");
                UTLog.customEvent("search_get_layout", param);
                SearchTracker.getInstance().handleResult(options, response);
            }
        });
    }

    /**
     * Resets the prefetch statistic, cancels each tracked request that is not already cancelled,
     * and evicts every non-empty recorded cache key from MemCache before clearing the set.
     */
    public void onDestroy() {
        PrefetchStatistic.reset();

        for (MtopBusiness business : mMtopRequestList) {
            if (!business.isTaskCanceled()) {
                business.cancelRequest();
            }
        }

        for (String key : mCacheKeySet) {
            if (!TextUtils.isEmpty(key)) {
                MemCache.getInstance().removeCache(key);
            }
        }
        mCacheKeySet.clear();
    }

    /**
     * 获取数据成功
     *
     * @param mtopResponse response
     */
    protected void getDataFromNetSucceed(MtopResponse mtopResponse) {
        // Logs the mtop timing stats to DLog under the response code. Any exception, including one
        // from a null response, is caught and printed, so logging cannot break the success path.
        try {
            Map<String, String> stats = new HashMap<String, String>();
            stats = mapSearchStat(stats, mtopResponse);

            DLog.eR("getDataFromNetSucceed", Integer.toString(mtopResponse.getResponseCode()),
                stats, "search");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据不成功
     *
     * @param mtopResponse response
     */
    protected void getDataFromNetFailed(MtopResponse mtopResponse) {
        // Adds the response code and retMsg as errorCode and errorDesc on top of the timing stats.
        // Exceptions are caught and printed, as in getDataFromNetSucceed.
        try {
            Map<String, String> stats = new HashMap<String, String>();
            stats = mapSearchStat(stats, mtopResponse);

            stats.put("errorCode", String.valueOf(mtopResponse.getResponseCode()));
            stats.put("errorDesc", mtopResponse.getRetMsg());

            DLog.eR("getDataFromNetFailed", Integer.toString(mtopResponse.getResponseCode()),
                stats, "search");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 mtop 请求的耗时统计写入 stats
     **/
    protected Map<String, String> mapSearchStat(Map<String, String> stats, MtopResponse mtopResponse) {
        // Fills the given map in place and returns the same map. Without MtopStatistics it is
        // returned unchanged, and the netStats and RbStatData groups are added only when present.
        MtopStatistics mtopStat = mtopResponse.getMtopStat();
        if (mtopStat != null) {
            try {
                stats.put("totalTime", String.valueOf(mtopStat.totalTime));
                stats.put("cacheCostTime", String.valueOf(mtopStat.cacheCostTime));
                stats.put("cacheResponseParseTime", String.valueOf(mtopStat.cacheResponseParseTime));
                stats.put("waitExecuteTime", String.valueOf(mtopStat.waitExecuteTime));
                stats.put("waitCallbackTime", String.valueOf(mtopStat.waitCallbackTime));

                if (mtopStat.netStats != null) {
                    //走ANet的时间
                    stats.put("oneWayTime_ANet", String.valueOf(mtopStat.netStats.oneWayTime_ANet));
                    //第一个数据包返回时间
                    stats.put("firstDataTime", String.valueOf(mtopStat.netStats.firstDataTime));
                    //服务端耗时
                    stats.put("serverRT", String.valueOf(mtopStat.netStats.serverRT));
                    //下载流量
                    stats.put("recvSize", String.valueOf(mtopStat.netStats.recvSize));
                    //网络速度
                    stats.put("dataSpeed", String.valueOf(mtopStat.netStats.dataSpeed));
                    //重试次数
                    stats.put("retryTimes", String.valueOf(mtopStat.netStats.retryTimes));
                }

                if (mtopStat.getRbStatData() != null) {
                    //原rpc请求耗时
                    stats.put("rbReqTime", String.valueOf(mtopStat.getRbStatData().rbReqTime));
                    //切换主线程时间
                    stats.put("toMainThTime", String.valueOf(mtopStat.getRbStatData().toMainThTime));
                    //JSON解析耗时
                    stats.put("jsonParseTime", String.valueOf(mtopStat.getRbStatData().jsonParseTime));
                    //mtop的rpc请求耗时
                    stats.put("mtopReqTime", String.valueOf(mtopStat.getRbStatData().mtopReqTime));
                }

                //Trace ID
                stats.put("traceId", mtopStat.eagleEyeTraceId);
                stats.put("clientTraceId", mtopStat.clientTraceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stats;
    }
}
