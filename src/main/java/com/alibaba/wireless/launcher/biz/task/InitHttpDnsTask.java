/*
 * At launch, asks the anet StrategyCenter for the connection strategy lists of nine fixed hosts,
 * one after another, on the thread that calls run.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.strategy.StrategyCenter;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitHttpDnsTask extends TaggedTask {
    public InitHttpDnsTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        // None of the returned lists is used, so each call matters only for what StrategyCenter
        // does when a host is looked up. Adding or removing a host here changes which hosts get
        // that lookup at startup.
        StrategyCenter.getInstance().getConnStrategyListByHost("view.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("style.cdn.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("dcms.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("www.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("view.m.market.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("style-src.cdn.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("gm.stats.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("img.portal.example");
        StrategyCenter.getInstance().getConnStrategyListByHost("style.c.images.example");
    }
}
