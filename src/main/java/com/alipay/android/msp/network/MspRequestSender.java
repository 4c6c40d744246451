/*
 * Sends the outbound requests of one trade context on a private thread pool and hands the results
 * back to each request's callback. request lets the callback veto or adjust the config, picks a
 * protocol from the RequestConfig flags, packs the content into ReqData, then submits a task. The
 * task calls doSendReqData, which routes to the pb channel for RPC protocols or the trans channel
 * for HTTP, records statistics, and passes the response to onReqEnd or the failure to
 * onReqException. shutdown stops the pool and sets hasShutdown, which worker tasks and the V2
 * fetch path read to decide whether to swallow late failures.
 */
package com.alipay.android.msp.network;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statisticsv2.ClientEndCode;
import com.alipay.android.msp.framework.statisticsv2.Vector;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.network.http.http.PhoneCashierHttpClient;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogAgent;
import com.alipay.android.msp.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Request sender schedules and processes all outbound requests of a MspTradeContext.<p>
 * <b>IMPORTANT:</b><br>
 * Do not create more than ONE MspRequestSender instance for one {@link MspTradeContext}.
 * Use only one MspRequestSender instance for one {@link MspTradeContext}.
 */
public final class MspRequestSender {

    private static final String TAG = "MspRequestSender";

    /**
     * Cached pool built in the constructor; once shutdown() has run, submits are rejected and
     * request returns without notifying the callback.
     */
    @NonNull
    private final ExecutorService mSourcePool;

    @NonNull
    private final MspTradeContext mMspTradeContext;

    /**
     * Set to true only by shutdown(); read on worker threads to drop failures and null responses
     * that arrive after shutdown instead of reporting them.
     */
    private boolean hasShutdown;

    /**
     * Millisecond threshold for the V2/V3 round trip measured with elapsedRealtime; for example, a
     * cost of 701 triggers the standard-cashier shutdown flag in doMsgSourceFetchRpcV2, but 700
     * does not.
     */
    private static final long NET_COST_TOLERATE = 700;

    MspRequestSender(@NonNull MspTradeContext mspTradeContext) {
        hasShutdown = false;
        LogUtil.record(2, TAG, "MspRequestSender", String.format("constructed with %s", mspTradeContext));
        mMspTradeContext = mspTradeContext;

        // here we pick the 'newCachedThreadPool'
        // it is used when the number of threads can be equal to the number of arriving tasks,
        // the advantage of which is that it can launch tasks in no time.
        // The defaulted core pool size (zero) and 60s timeout enable us to utilize the most advanced features
        // of the concurrent jdk package, with which we do not need to bother ourselves very much.
        mSourcePool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        // The suffix is the creation time in milliseconds, so threads started in
                        // the same millisecond share a name.
                        Thread t = new Thread(r, "MspRequestSender-"  + System.currentTimeMillis());
                        t.setDaemon(false);
                        return t;
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // With an unbounded maximum size and a SynchronousQueue, a new thread is started
                // whenever none is idle, so rejection mainly occurs once the pool is shut down;
                // the thrown exception reaches request's outer catch, which returns quietly.
                LogUtil.record(8, "MspRequestSender:rejectedExecution", "coreSize=" + executor.getCorePoolSize() + " activeCnt=" + executor.getActiveCount() + " poolSize=" + executor.getPoolSize());
                throw new RejectedExecutionException("MspRequestSender:Task " + r.toString() + " rejected from " + mMspTradeContext);
            }
        });
    }

    /**
     * The flag is set before shutdownNow interrupts running tasks, so a task that fails because of
     * the interrupt already sees hasShutdown as true on its error path.
     */
    public void shutdown() {
        LogUtil.record(2, TAG, "MspRequestSender:shutdown", "shutting down, ctx=" + mMspTradeContext);
        // shutdown now rather than later.
        hasShutdown = true;
        mSourcePool.shutdownNow();
    }

    /**
     * The 'request' of MspRequestSender is the only way to launch an out-bound request.<p><br>
     * 'request' takes a {@link NetRequestData} as parameter.<p>
     *
     * @param netRequestData the net request data
     */
    void request(@NonNull final NetRequestData netRequestData) {
        LogUtil.record(1, TAG, "request", "NET_REQUEST: " + netRequestData);

        // get all relevant variables ready
        final CustomCallback callback = netRequestData.getCallback();
        //upload event custom
        final StEvent stEvent = netRequestData.getConfig().getStatisticEvent();
        try {
            // The callback gets the same config object that protocolOfRequest and buildReqData
            // read next, so any changes it makes affect the protocol and packing; TERMINATE stops
            // before anything is packed or sent.
            CustomCallback.WhatNext whatNext = callback.onBuildRequestConfig(netRequestData.getConfig());
            LogUtil.record(1, TAG, "request", String.format("onBuildRequestConfig of %s returned %s",
                    netRequestData, whatNext));
            if (whatNext == CustomCallback.WhatNext.TERMINATE) {
                return;
            }
            // The protocol is resolved before packing so that a packing failure can be recorded as
            // an RPC or an HTTP error code.
            final Protocol protocol = protocolOfRequest(netRequestData.getConfig());
            LogUtil.record(1, TAG, "request", String.format("Protocol of %s is %s",
                    netRequestData, protocol));
            final ReqData reqData = buildReqData(netRequestData.getContent(), netRequestData.getConfig(), mMspTradeContext);

            // A null result means no channel flag matched in buildReqData; after the error code is
            // recorded, the throw reaches the outer catch, which clears the submit state and calls
            // onReqException. Only V1 to V3 count as RPC here, so RPC_SDK_V3 records the HTTP
            // code.
            if(null == reqData){
                if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 ||protocol == Protocol.RPC_V3) {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.APPERROR_RPCPACKEAGE);
                } else {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.APPERROR_HTTPPACKEAGE);
                }
                throw new RuntimeException("ReqData is null!");
            }

            // bizId is read on the calling thread and captured by the task, which passes it to
            // doSendReqData.
            final int bizId = mMspTradeContext.getBizId();
            // Good! We can schedule a request right now.
            LogUtil.record(2, TAG, "request", String.format("Scheduling request %s of bizId %s, reqData = %s",
                    netRequestData, bizId, reqData));
            // Everything inside run executes on a pool thread, so onReqEnd and onReqException are
            // called off the caller's thread.
            mSourcePool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        stEvent.onStatistic("sendMsg", reqData.getLength() + "");
                        // actually do the request job
                        ResData resData = doSendReqData(reqData, protocol, bizId, netRequestData.getConfig());
                        // A null response is recorded as zero received bytes and zero server cost.
                        stEvent.onStatistic("recvMsg", (resData == null ? 0L : resData.getLength()) + "");
                        stEvent.onStatistic("serverCost", (resData != null ? resData.getServerCost() + "" : 0 + ""));
                        // For a null response neither callback method is called; it is only
                        // recorded as an unpack error while the trade is still paying with a live
                        // presenter and the sender has not been shut down, otherwise it is just
                        // logged.
                        if (resData == null) {
                            if (mMspTradeContext.isPaying() && null != mMspTradeContext.getMspWindowClient()
                                    && null != mMspTradeContext.getMspWindowClient().getCurrentPresenter()
                                    && !mSourcePool.isShutdown()
                                    && !hasShutdown) {
                                if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 ||protocol == Protocol.RPC_V3) {
                                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.APPERROR_RPCUNPACKEAGE);
                                } else {
                                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.APPERROR_HTTPUNPACKEAGE);
                                }
                                LogUtil.printExceptionStackTrace(new RuntimeException("ResData should not be null!"));
                            } else {
                                LogUtil.record(4, "MspRequestSender:request", "mMspTradeContext"
                                                + mMspTradeContext.isPaying()
                                                + " mMspTradeContext=" + mMspTradeContext
                                                + " mSourcePool." + mSourcePool.isShutdown()
                                );
                            }
                        }else{
                            // The response wraps the original request, so onReqEnd can tell which
                            // request it answers.
                            NetResponseData netResponseData = new NetResponseData(netRequestData, resData);
                            LogUtil.record(1, TAG, "request", String.format("handling response: %s", netResponseData));
                            // reaching here also indicates that request is done successfully
                            // and we can say goodbye now
                            if (callback.onReqEnd(netResponseData) == CustomCallback.WhatNext.TERMINATE) {
                                return;
                            }
                        }
                    }catch(Throwable e) {
                        LogUtil.record(8, TAG, "request", "exception occurred while requesting: " + netRequestData + " e" + e.toString());
                        LogUtil.printExceptionStackTrace(e);
                        // A NetErrorException whose string form is "rpc_13" after shutdown is
                        // dropped silently; every other failure, including one thrown by onReqEnd,
                        // records a network end code, sends a UI message for bizId and reaches
                        // onReqException.
                        if(e instanceof NetErrorException && TextUtils.equals("rpc_13",e.toString()) && hasShutdown) {
                            return;
                        }else {
                            if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                                mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.NETERROR_RPC);
                            } else {
                                mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.NETERROR_HTTP);
                            }
                            ExceptionUtils.sendUiMsgWhenException(bizId, e);
                            callback.onReqException(e);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers onBuildRequestConfig, packing and submit; the submit state is cleared in
            // every case, and a rejected submit returns without notifying the callback.
            LogUtil.record(8, TAG, "request", "exception occurred while requesting: " + netRequestData);
            LogUtil.printExceptionStackTrace(e);
            mMspTradeContext.setSubmitState(false);
            if (e instanceof RejectedExecutionException) {
                return;
            }
            callback.onReqException(e);
        }
    }

    /**
     * The flags are checked in the order V1, V2, V3, V3-for-SDK and the first true one wins; bytes
     * and dynamic-host configs both fall through to HTTP.
     */
    @NonNull
    private static Protocol protocolOfRequest(@NonNull RequestConfig requestConfig) {
        if (requestConfig.isPbV1()) {
            return Protocol.RPC_V1;
        } else if (requestConfig.isPbv2()) {
            return Protocol.RPC_V2;
        } else if (requestConfig.isPbv3()){
            return Protocol.RPC_V3;
        } else if (requestConfig.isPbv3ForSdk()){
            return Protocol.RPC_SDK_V3;
        } else {
            return Protocol.HTTP;
        }
    }

    /**
     * The checks run in a different order from protocolOfRequest: V2 or V3, then V3-for-SDK, V1,
     * bytes and dynamic host. Returns null when no flag is set, and request turns that into a
     * packing error.
     */
    @Nullable
    private static ReqData buildReqData(String content, RequestConfig config, MspTradeContext mspTradeContext) throws JSONException{
        final int bizId = mspTradeContext.getBizId();
        LogUtil.record(15, TAG, "buildReqData", "packing data of bizId: " + bizId);

        if (config.isPbv2() || config.isPbv3()) {
            return PackUtils.packagePbv2Data(content, bizId, config);
        } else if (config.isPbv3ForSdk()) {
            return PackUtils.packagePbv3DataForSdk(content, bizId, config);
        } else if (config.isPbV1()) {
            return PackUtils.packagePbv1Data(content, bizId, config);
        } else if (config.isBytes()) {
            return PackUtils.packageBytesData(content, bizId, config);
        } else if (config.isDynamicHost()) {
            return PackUtils.packageDynamicHostData(content, bizId, config);
        } else {
            LogUtil.record(8, TAG, "buildReqData", "cannot convert to ReqData due to unknown channel.");
        }
        return null;
    }


    /**
     * Records the config's mini dispatch type to the StatisticManager field and the config's
     * event, then sends by protocol. The fetch methods use the RequestConfig from the trade
     * context's TradeLogicData for bizId, not this parameter. A non-null response gets reqData
     * attached so the caller can pair it with its request.
     */
    @Nullable
    private ResData doSendReqData(final ReqData reqData, Protocol protocol, int bizId, RequestConfig requestConfig)
            throws Exception {
        StatisticManager statisticManager = StatisticManager.getInstance(bizId);
        if (statisticManager != null && requestConfig != null
                && !TextUtils.isEmpty(requestConfig.getMiniDispatchType())) {
            statisticManager.putFieldEvent(16,
                    requestConfig.getMiniDispatchType());
        }
        if (requestConfig != null) {
            StEvent statisticEvent = requestConfig.getStatisticEvent();
            if (statisticEvent != null) {
                statisticEvent.onStatistic("actionType", requestConfig.getMiniDispatchType());
            }
        }
        ResData ret = null;

        switch (protocol) {
            // V3, V2 and SDK V3 share one path, which then chooses between pbv3 and pbv2 from the
            // trade logic's config flags.
            case RPC_V3:
            case RPC_V2:
            case RPC_SDK_V3:
                ret = doMsgSourceFetchRpcV2(reqData, bizId, statisticManager);
                break;
            case RPC_V1:
                ret = doMsgSourceFetchRpc(reqData, bizId, statisticManager);
                break;
            case HTTP:
                ret = doMsgFlybirdFetchNet(reqData, bizId, statisticManager);
                break;
            default:
                // Any other protocol value throws here, and the worker task's catch reports it as
                // a network error.
                throw new RuntimeException("Unknown protocol: " + protocol);
        }
        if (ret != null) {
            ret.mReqData = reqData;
        }
        return ret;
    }

    /**
     * Returns null without an exception when no trade context or trade logic exists for bizId.
     * isStandardCashier is true only when the config's type is "cashier" and its method is "main",
     * and it decides whether a slow call sets the shutdown flag.
     */
    @Nullable
    private ResData<Map<String, String>> doMsgSourceFetchRpcV2(ReqData<Map<String, String>> data, int bizId, StatisticManager statisticManager) throws Exception {
        if (null != statisticManager) {
            statisticManager.onPre();
        }
        long before = SystemClock.elapsedRealtime();
        ResData<Map<String, String>> ret = null;
        TradeLogicData tradeLogicData = null;
        boolean isShowFail = false;
        boolean isStandardCashier = false;
        try {
            MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (null != context) {
                tradeLogicData = context.getTradeLogicData();
            }

            if (null != tradeLogicData) {
                RequestConfig requestConfig = tradeLogicData.getRequestConfig();
                isStandardCashier = TextUtils.equals("cashier", requestConfig.getType()) && TextUtils.equals("main", requestConfig.getMethod());

                if (requestConfig.isPbv3() || requestConfig.isPbv3ForSdk()) {
                    ret = PluginManager.getPbChannel().requestByPbv3(data, requestConfig);
                } else {
                    ret = PluginManager.getPbChannel().requestByPbv2(data, requestConfig);
                }
            }
        } catch (Throwable e) {
            // isShowFail decides whether the failure is swallowed. If the action JSON has
            // "syncMutex", it is true when that value is true and the context's net handler shows
            // the sync pay result; otherwise it follows hasShutdown. A parse failure, including a
            // null action, is only logged and leaves it false.
            if (tradeLogicData != null) {
                try {
                    JSONObject action = JSON.parseObject(tradeLogicData.getRequestConfig().getActionJson());
                    if (action.containsKey("syncMutex")) {
                        MspContext context = MspContextManager.getInstance().getMspContextByBizId(tradeLogicData.getRequestConfig().getBizId());
                        isShowFail = action.getBooleanValue("syncMutex") && context != null && context.getMspNetHandler().isShowSyncPayResult();
                    } else {
                        isShowFail = hasShutdown;
                    }
                } catch (Throwable e1) {
                    LogUtil.printExceptionStackTrace(e1);
                }
            }
            // Returning null makes the worker task treat the call as a null response, not as an
            // exception.
            if (isShowFail) {
                return null;
            }
            // A message containing "1002" or "1003" becomes an AppErrorException with code 304 and
            // the gateway error tip; any other failure clears the context's submit state and is
            // rethrown unchanged.
            if ((e.getMessage() != null && (e.getMessage().contains("1002") || e.getMessage().contains("1003")))) {
                int errCode = 304;
                int errMsgResId = R.string.flybird_mobilegwerror_tips;
                AppErrorException appErrorException = new AppErrorException(ExceptionUtils.createExceptionMsg(GlobalHelper.getInstance().getContext().getString(errMsgResId), errCode));

                throw appErrorException;
            } else {
                MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
                if (null != context) {
                    context.setSubmitState(false);
                }
                throw e;
            }
        }

        LogAgent.onFormStart();

        if (statisticManager != null) {
            statisticManager.onRecv(ret);
        }

        // For example, a start of 1000 and an end of 1850 give 850 ms, which exceeds the 700 ms
        // tolerance, so a standard cashier request flags the HTTP client to shut down at pay end.
        long netCost = (SystemClock.elapsedRealtime() - before);

        if (netCost > NET_COST_TOLERATE) {
            if (isStandardCashier) {
                LogUtil.record(4, TAG, "doMsgSourceFetchRpcV2", "PBV2.setNeedShotdown:true");
                PhoneCashierHttpClient.setIsNeedShutdownAtPayEnd(true);
            }
        }

        if (statisticManager != null) {
            statisticManager.onNetCoast("" + netCost);
        }

        return ret;
    }

    /**
     * Sends the request map to statistics before the call. Receive and cost statistics are
     * recorded only when the call returns, and also when no trade context or trade logic exists,
     * in which case the result is null.
     */
    @Nullable
    private ResData<Map<String, String>> doMsgSourceFetchRpc(ReqData<Map<String, String>> data, int bizId, StatisticManager statisticManager) throws Exception {
        if (null != statisticManager) {
            statisticManager.onPre();
            statisticManager.onSend(data.toMapData());
        }

        ResData<Map<String, String>> ret = null;
        long before = SystemClock.elapsedRealtime();

        try {
            MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (null != context && null != context.getTradeLogicData()) {
                TradeLogicData tradeLogicData = context.getTradeLogicData();
                RequestConfig requestConfig = tradeLogicData.getRequestConfig();
                ret = PluginManager.getPbChannel().requestByPbv1(data, requestConfig);
            }
        } catch (Throwable e) {
            // The same "1002"/"1003" conversion as the V2 path applies; unlike that path, other
            // failures are rethrown without the syncMutex check or a submit-state change.
            if (e.getMessage() != null && (e.getMessage().contains("1002") || e.getMessage().contains("1003"))) {
                int errCode = 304;
                int errMsgResId = R.string.flybird_mobilegwerror_tips;
                AppErrorException appErrorException = new AppErrorException(ExceptionUtils.createExceptionMsg(GlobalHelper.getInstance().getContext().getString(errMsgResId), errCode));
                throw appErrorException;
            } else {
                MspContextManager.getInstance().getTradeContextByBizId(bizId);
                throw e;
            }
        }

        if (null != statisticManager) {
            statisticManager.onRecv(ret);
            statisticManager.onNetCoast("" + (SystemClock.elapsedRealtime() - before));
        }

        return ret;
    }

    /**
     * do flybird fetch data implementation.
     *
     * @see #doSendReqData(ReqData, Protocol, int, RequestConfig)
     */
    @Nullable
    private ResData<byte[]> doMsgFlybirdFetchNet(ReqData<byte[]> data, int bizId, StatisticManager statisticManager)
            throws Exception {
        // Failures from requestData are not caught here, so no network cost is recorded for them,
        // and unlike the RPC paths this one never calls onRecv.
        if (null != statisticManager) {
            statisticManager.onPre();
        }
        ResData<byte[]> ret = null;
        MspTradeContext ctx = MspContextManager.getInstance().getTradeContextByBizId(bizId);
        long before = SystemClock.elapsedRealtime();
        // With no trade context or trade logic for bizId the result stays null, and the worker
        // task handles it as a null response.
        if (null != ctx && null != ctx.getTradeLogicData()) {
            RequestConfig requestConfig = ctx.getTradeLogicData().getRequestConfig();
            ret = PluginManager.getTransChannel().requestData(data, requestConfig);
        }
        if (null != statisticManager) {
            statisticManager.onNetCoast("" + (SystemClock.elapsedRealtime() - before));
        }

        return ret;
    }


    /**
     * Identifies the sender only by its trade context's bizId.
     */
    @Override
    public String toString() {
        return String.format("<MspRequestSender of trade %s>", mMspTradeContext.getBizId());
    }
}
