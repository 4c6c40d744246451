/*
 * Startup task that configures FlowGateWay. It initializes the gateway with the application,
 * installs a trace logger and registers a URL parser. The parser works from static scheme data set
 * here: "industry1688" and its wap and normal variants. The task also installs SpaceX-backed tips
 * and out-flow config fetchers and a clipboard checker, and sets both the back-to-home and
 * nav-in-launcher flags to true.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.clip.AliClipBoardChecker;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.flowgateway.outflow.OutFlowConfigFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.parser.AliFlowUrlParser;
import com.alibaba.wireless.flowgateway.parser.FlowUrlData;
import com.alibaba.wireless.flowgateway.tips.TipsFetcherSupportBySpaceX;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitFlowGatewayTask extends TaggedTask {

    public InitFlowGatewayTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        FlowGateWay.init(application);
        FlowGateWay.initTraceLogger(new AliTraceLogger());
        new AliFlowUrlParser();
        FlowUrlData flowUrlData = new FlowUrlData();
        flowUrlData.setScheme("industry1688");
        flowUrlData.setScheme_wap("industry1688://ma.m.1688.com/fromwap");
        flowUrlData.setScheme_normal("industry1688://ma.m.1688.com/plugin");

        // mData is static, so assigning it before registering the parser on the next line gives
        // that instance, and any other AliFlowUrlParser, the same scheme data.
        AliFlowUrlParser.mData = flowUrlData;
        FlowGateWay.setFlowUrlParser(new AliFlowUrlParser());
        FlowGateWay.setTipsConfigFetcher(new TipsFetcherSupportBySpaceX());
        FlowGateWay.setOutFlowConfigFetcher(new OutFlowConfigFetcherSupportBySpaceX());
        FlowGateWay.setClipBoardChecker(new AliClipBoardChecker());
        FlowGateWay.setIsBackToHome(true);
        FlowGateWay.setIsNavInLauncher(true);
    }
}
