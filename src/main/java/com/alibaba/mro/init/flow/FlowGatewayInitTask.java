/*
 * Sets up the flow gateway for the application. It installs a trace logger, a URL parser with the
 * app's scheme data, fetchers for tips and outflow config, and a clipboard checker, then sets
 * navigation flags and the idle prefetcher. FlowGateWay.init is called before the setters.
 */
package com.alibaba.mro.init.flow;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.clip.AliClipBoardChecker;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.flowgateway.outflow.OutFlowConfigFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.parser.AliFlowUrlParser;
import com.alibaba.wireless.flowgateway.parser.FlowUrlData;
import com.alibaba.wireless.flowgateway.tips.TipsFetcherSupportBySpaceX;
import com.alibaba.wireless.util.AppUtil;

/**
 * 流量网关
 *
 */
public class FlowGatewayInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        /** flow-gateway流量网关*/
        FlowGateWay.init(AppUtil.getApplication());
        // The trace logger is installed right after init.
        FlowGateWay.initTraceLogger(new AliTraceLogger());
        // The parser instance has no data of its own; it is configured through the static mData
        // field assigned below.
        AliFlowUrlParser urlParser = new AliFlowUrlParser();
        FlowUrlData data =new FlowUrlData();
        // The wap and normal URLs use the same scheme with different paths.
        data.setScheme("industry1688");
        data.setScheme_wap("industry1688://ma.m.1688.com/fromwap");
        data.setScheme_normal("industry1688://ma.m.1688.com/plugin");
        // mData is static, so every AliFlowUrlParser shares this data. It is assigned before the
        // parser is handed to the gateway.
        AliFlowUrlParser.mData = data;
        FlowGateWay.setFlowUrlParser(urlParser);
        FlowGateWay.setTipsConfigFetcher(new TipsFetcherSupportBySpaceX());
        FlowGateWay.setOutFlowConfigFetcher(new OutFlowConfigFetcherSupportBySpaceX());
        FlowGateWay.setClipBoardChecker(new AliClipBoardChecker());
        // Both navigation flags are switched on.
        FlowGateWay.setIsBackToHome(true);
        FlowGateWay.setIsNavInLauncher(true);
        // The idle prefetcher is set up last, after all fetchers are installed.
        FlowGateWay.setIdelPrefetcher();
    }

    @Override
    public String getTaskName() {
        return "flow_gateway";
    }

}
