/*
 * Lets a request reuse the response of an earlier prefetch of the same API. doBefore stores
 * prefetch requests in the instance's builder map under getRequestKey. For an ordinary request it
 * looks that key up and checks it with the prefetch's comparator. It then either parks its context
 * as mergeContext until the prefetch answers, hands a still-fresh stored response straight to its
 * listener, or lets it go to the network. doAfter runs when a prefetch completes: under the
 * prefetch's lock it marks the response as arrived and, if a request was parked, redirects the
 * response to that request's listener and builder.
 */
package com.alibaba.wireless.net.filter;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;
import mtopsdk.mtop.util.MtopStatistics;

public class CustomPrefetchDuplexFilter implements IAfterFilter, IBeforeFilter {


    /**
     * Also returned as the filter name by getName.
     */
    private static final String TAG = "mtopsdk.CustomPrefetchDuplexFilter";

    @Override
    public String doBefore(MtopContext mtopContext) {
        try {
            // With the remote prefetch switch off, the filter passes every request through in both
            // directions.
            if (isContinue()) {
                return "CONTINUE";
            }

            MtopBuilder currentMtopBuilder = mtopContext.mtopBuilder;
            // A request carrying a prefetch descriptor is itself the prefetch: it is registered
            // for later matching and still sent normally.
            if (currentMtopBuilder.getMtopPrefetch() != null) {

                mtopContext.mtopInstance.addPrefetchBuilderToMap(mtopContext.mtopBuilder,
                    getRequestKey(mtopContext));

                return "CONTINUE";
            } else if (mtopContext.property.useCache) {
                return "CONTINUE";
            }

            //寻找预取的请求
            MtopBuilder prefetchMtopBuilder = (MtopBuilder) mtopContext.mtopInstance.getPrefetchBuilderMap().get(
                getRequestKey(mtopContext));
            if (prefetchMtopBuilder == null) {
                return "CONTINUE";
            }

            long currentSystemTimeStamp = System.currentTimeMillis();
            //找到准备使用的缓存，对比与当前的请求信息是否一致
            MtopPrefetch.CompareResult compareResult = prefetchMtopBuilder.getMtopPrefetch().getComparator().compare(
                mtopContext.mtopBuilder, prefetchMtopBuilder);
            if (compareResult == null || !compareResult.isSame() ){
                //请求不一致，未命中
                MtopPrefetch.onPrefetchAndCommit("TYPE_MISS",prefetchMtopBuilder.getMtopPrefetch(), mtopContext,
                    compareResult == null ? null : compareResult.getData());

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG,
                        mtopContext.seqNo + "not hit, miss not the same request");
                }
                return "CONTINUE";
            }else {
                try {
                    // Shared with doAfter: checking that no response has arrived and parking this
                    // context must happen together, or the prefetch could finish between them and
                    // miss the parked request.
                    prefetchMtopBuilder.getMtopPrefetch().lock.lock();
                    // 预取响应尚未返回，挂起当前请求等待合并
                    if (!prefetchMtopBuilder.getMtopPrefetch().response.get() &&
                            prefetchMtopBuilder.getMtopPrefetch().mergeContext == null) {
                        prefetchMtopBuilder.getMtopPrefetch().mergeContext = mtopContext;
                        return "STOP";
                    }
                } finally {
                    prefetchMtopBuilder.getMtopPrefetch().lock.unlock();
                }

                // Example: prefetch answered at 1000 ms with an expire time of 5000, request at
                // 7000 gives 6000 > 5000, so the entry is dropped and the request goes to the
                // network; at 5500 it is a hit.
                if (currentSystemTimeStamp
                    - prefetchMtopBuilder.getMtopPrefetch().prefetchResponseTime > prefetchMtopBuilder.getMtopPrefetch().getPrefetchExpireTime()) {
                    //预取结果已过期，未命中
                    MtopPrefetch.onPrefetchAndCommit("TYPE_EXPIRE",prefetchMtopBuilder.getMtopPrefetch(), mtopContext,(HashMap)null);

                    mtopContext.mtopInstance.getPrefetchBuilderMap().remove(
                        getRequestKey(mtopContext));
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG,
                            mtopContext.seqNo + "not hit, time expired");
                    }
                    return "CONTINUE";
                } else {
                    //使用预取的响应回调
                    MtopStatistics stats = mtopContext.stats;

                    // The prefetch's response object is reused, and this request's statistics are
                    // attached to it.
                    MtopResponse mtopResponse = prefetchMtopBuilder.getMtopContext().mtopResponse;

                    mtopResponse.setMtopStat(stats);

                    stats.rspCbDispatch = System.currentTimeMillis();

                    stats.isPrefetch = true;

                    MtopFinishEvent finishEvent = new MtopFinishEvent(mtopResponse);
                    finishEvent.seqNo = mtopContext.seqNo;
                    //记录信息
                    stats.serverTraceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(
                        mtopResponse.getHeaderFields(),
                        "x-s-traceid");
                    stats.eagleEyeTraceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(
                        mtopResponse.getHeaderFields(),
                        "eagleeye-traceid");

                    stats.retCode = mtopResponse.getRetCode();
                    stats.statusCode = mtopResponse.getResponseCode();

                    stats.mappingCode = mtopResponse.getMappingCode();

                    stats.onEndAndCommit();

                    MtopListener listener = mtopContext.mtopListener;
                    // Despite the name, this is true when the builder is not an MtopBusiness; only
                    // then does this filter stamp callback start and end and commit the full
                    // trace.
                    boolean isMtopBusiness = !(currentMtopBuilder instanceof MtopBusiness);
                    if (isMtopBusiness) {
                        stats.rspCbStart = System.currentTimeMillis();
                    }

                    if (TBSdkLog.isLogEnable(
                        TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG,
                            mtopContext.seqNo + "hit cache");
                    }
                    // Only finish listeners receive the prefetched response; other listener types
                    // get no callback here, yet the request still stops.
                    if (listener instanceof MtopCallback.MtopFinishListener){
                        MtopCallback.MtopFinishListener finishListener = (MtopCallback.MtopFinishListener)listener;
                        finishListener.onFinished(finishEvent,mtopContext.property.reqContext);
                    }

                    if (isMtopBusiness) {
                        stats.rspCbEnd = System.currentTimeMillis();
                        stats.commitFullTrace();
                    }

                    prefetchMtopBuilder.getMtopPrefetch().prefetchHitTime = currentSystemTimeStamp;
                    //hit
                    MtopPrefetch.onPrefetchAndCommit("TYPE_HIT",prefetchMtopBuilder.getMtopPrefetch(), mtopContext,(HashMap)null);

                    // A hit consumes the entry, so the next identical request needs a fresh
                    // prefetch or goes to the network.
                    mtopContext.mtopInstance.getPrefetchBuilderMap().remove(
                        getRequestKey(mtopContext));
                    return "STOP";
                }
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG,
                mtopContext.seqNo, "call prefetch filter before error,apiKey=" + getRequestKey(mtopContext), e);
            // Any error while matching falls back to a normal network request.
            return "CONTINUE";
        }
    }

    @Override
    public String doAfter(MtopContext mtopContext) {
        try {
            if (isContinue()) {
                return "CONTINUE";
            }
            if (mtopContext.property.useCache) {
                return "CONTINUE";
            }

            long currentSystemTimeStamp = System.currentTimeMillis();
            //预取请求返回后保存结果，普通请求不做任何操作
            MtopBuilder currentMtopBuilder = mtopContext.mtopBuilder;
            // Ordinary requests pass through unchanged; only a prefetch's own completion is
            // recorded.
            if (currentMtopBuilder.getMtopPrefetch() != null) {
                //保持缓存
                MtopPrefetch currentMtopPrefetch = mtopContext.mtopBuilder.getMtopPrefetch();

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG,
                        mtopContext.seqNo + "save prefetch request and get response "
                        + getRequestKey(mtopContext));
                }
                // The response time and the arrived flag are set only when a response exists.
                if (mtopContext.mtopResponse != null) {
                    currentMtopPrefetch.prefetchResponseTime = currentSystemTimeStamp;
                    mtopContext.mtopInstance.lastPrefetchResponseTime = currentSystemTimeStamp;
                    ReentrantLock lock = currentMtopPrefetch.lock;
                    try {
                        lock.lock();
                        // Setting the flag under the lock pairs with doBefore's check, so a
                        // request arriving afterwards reads the stored response instead of
                        // parking.
                        currentMtopPrefetch.response.compareAndSet(false, true);
                        if (currentMtopPrefetch.mergeContext != null) {
                            //hit
                            currentMtopPrefetch.prefetchHitTime = currentSystemTimeStamp;
                            MtopPrefetch.onPrefetchAndCommit("TYPE_HIT",currentMtopPrefetch, mtopContext,(HashMap)null);

                            mtopContext.mtopInstance.getPrefetchBuilderMap().remove(
                                getRequestKey(mtopContext));
                            // Swapping in the parked request's listener and builder makes the rest
                            // of the chain deliver this response to that caller instead of the
                            // prefetch's own listener.
                            mtopContext.mtopListener = currentMtopPrefetch.mergeContext.mtopListener;
                            mtopContext.mtopBuilder = currentMtopPrefetch.mergeContext.mtopBuilder;
                            mtopContext.stats.isPrefetch = true;
                        }
                    } finally {
                        lock.unlock();
                    }
                }

            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG,
                mtopContext.seqNo, "checking after error " + e);
        }
        return "CONTINUE";
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Appends one API-specific parameter for four APIs so prefetches with a different scene,
     * component, cid or url don't collide; other APIs add nothing, and a missing parameter appends
     * the text "null".
     */
    private String getRequestKey(MtopContext mtopContext){
        MtopRequest request = mtopContext.mtopRequest;

        String extra = "";
        if ("mtop.alibaba.cybert.getLayoutProtocols".equals(request.getApiName())){
            extra = request.dataParams.get("sceneName");
        }else if ("mtop.alibaba.wcs.getPureLayoutData".equals(request.getApiName())){
            extra = request.dataParams.get("componentId");
        }else if ("mtop.taobao.widgetService.getJsonComponent".equals(request.getApiName())){
            extra = request.dataParams.get("cid");
        }else if ("mtop.alibaba.cbu.wireless.uniform.render.getpagedata".equals(request.getApiName())){
            extra = request.dataParams.get("url");
        }
        return request.getKey()+extra;
    }

    private boolean isContinue() {
        // Inverted: true means prefetch is disabled.
        return !RemoteConfig.getInstance().prefetch;
    }
}
