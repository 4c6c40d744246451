/*
 * Static entry point that configures the flow gateway before launch. It stores the Application and
 * the trace logger that other classes read directly. It installs the URL parser and clipboard
 * checker into the FlowRouter singleton, and the tips and out-flow fetchers into their managers.
 * Null arguments are replaced with the built-in default implementations. It also holds the flags
 * that FlowOpenActivity.checkAction reads to decide whether a flow launch runs init jobs and
 * navigates, or only starts normally.
 */
package com.alibaba.wireless.flowgateway;

import android.app.Application;

import com.alibaba.wireless.flowgateway.clip.IClipBoardChecker;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.flowgateway.log.ITraceLogger;
import com.alibaba.wireless.flowgateway.outflow.IOutFlowConfigFetcher;
import com.alibaba.wireless.flowgateway.outflow.OutFlowConfigFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.flowgateway.outflow.OutFlowSceneFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.parser.IFlowUrlParser;
import com.alibaba.wireless.flowgateway.tips.ITipsFetcher;
import com.alibaba.wireless.flowgateway.tips.TipsFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.tips.TipsManager;

public class FlowGateWay {

    /**
     * Package-private and read by FlowOpenActivity.checkAction. While it is false, a launch that
     * carries a flow still only calls onNormalStart.
     */
    static boolean isNavInLauncher = false;
    /**
     * When true, the launcher runs onNormalStart before FlowRouter.startFlow, so the flow page
     * opens on top of the normal start.
     */
    static boolean isBackToHome = true;
    private static boolean sendByMtop = true;
    private static boolean isInit = false;

    public static ITraceLogger logger;
    public static Application application;

    public static void setIdelPrefetcher() {
    }

    /**
     * Only the first call stores the application; later calls return early, even when they pass a
     * different Application.
     */
    public static void init(Application app) {
        if (isInit) {
            return;
        }
        application = app;
        isInit = true;
    }

    public static void initTraceLogger(ITraceLogger traceLogger) {
        // A null argument installs AliTraceLogger. FlowRouter and FlowOpenActivity call logger
        // without null checks, except the fallback in onNewIntent.
        logger = traceLogger == null ? new AliTraceLogger() : traceLogger;
    }

    /**
     * FlowRouter turns null into AliFlowUrlParser. Until this is called the router has no parser
     * and uses the raw link as the target.
     */
    public static void setFlowUrlParser(IFlowUrlParser flowUrlParser) {
        FlowRouter.getInstance().setFlowUrlParser(flowUrlParser);
    }

    public static void setClipBoardChecker(IClipBoardChecker clipBoardChecker) {
        FlowRouter.getInstance().setClipChecker(clipBoardChecker);
    }

    /**
     * 为true时，启动页在发起flow跳转前先完成初始化任务，否则只做正常启动。
     */
    public static void setIsNavInLauncher(boolean enable) {
        isNavInLauncher = enable;
    }

    /**
     * 如果不需要，手动回首页，可设置false
     */
    public static void setIsBackToHome(boolean enable) {
        isBackToHome = enable;
    }

    public static void setSendByMtop(boolean enable) {
        sendByMtop = enable;
    }

    public static boolean isSendByMtop() {
        return sendByMtop;
    }

    public static void setTipsConfigFetcher(ITipsFetcher tipsConfigFetcher) {
        ITipsFetcher fetcher = tipsConfigFetcher;
        if (null == fetcher) {
            fetcher = new TipsFetcherSupportBySpaceX();
        }
        TipsManager.getInstance().setTipsFetcher(fetcher);
    }

    public static void setOutFlowConfigFetcher(IOutFlowConfigFetcher flowConfigFetcher) {
        IOutFlowConfigFetcher fetcher = flowConfigFetcher;
        if (null == fetcher) {
            fetcher = new OutFlowConfigFetcherSupportBySpaceX();
        }
        OutFlowManager.getInstance().setFlowConfigFetcher(fetcher);
        // The scene fetcher is always the built-in one, whatever fetcher is passed.
        OutFlowManager.getInstance().setFlowSceneFetcher(new OutFlowSceneFetcherSupportBySpaceX());
    }
}
