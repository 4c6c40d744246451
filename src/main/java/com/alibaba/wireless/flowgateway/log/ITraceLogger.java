/*
 * Declares the tracking callbacks every logger implementation must provide and holds the shared
 * "first open today" flag they report. The flag is read once from FirstBehaviorChecker at
 * construction and can be overwritten later through setTodayFirstOpen.
 */
package com.alibaba.wireless.flowgateway.log;

import android.util.Log;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.util.FirstBehaviorChecker;

public abstract  class ITraceLogger{
    //一天内的首次活跃
    protected boolean isTodayFirstOpen = false;


    public ITraceLogger() {
        // The checker is consulted only here, so a logger that outlives the day keeps its first
        // value unless setTodayFirstOpen is called.
        isTodayFirstOpen = FirstBehaviorChecker.isTodayFirstOpen();
        Log.d("FlowGateWay","is today first in: "+isTodayFirstOpen);
    }

    /**
     * Implementations read this flag for the isToadyFirstIn field and to decide whether to flush
     * cached hits.
     */
    public void setTodayFirstOpen(boolean todayFirstOpen) {
        isTodayFirstOpen = todayFirstOpen;
    }

    public abstract void onDeviceRegister();

    public abstract void onAppNormalStart(FlowContext context);

    public abstract void onAppFirstOpen();

    /**
     * @param url 用户复制剪贴板内容
     */
    public abstract void onAppFirstOpenClip(String url);

    public abstract void onAppFirstOpenClipEmpty();

    public abstract void onAppFirstOpenNavToUrl(FlowContext context);

    public abstract void onCallingUpApplication();


    public abstract void onCallingUpApplicationByLink(FlowContext context);


    public abstract void onParsingLink(FlowContext context);

    public abstract void onNavToUrl(FlowContext context);


    public abstract void onToMarket(String appPkg);

    public abstract void onWeexBack(String url);

    public abstract void onWeexHome(String url);

    public abstract void onCybinstall();


    public abstract void onCybPreDownloadSuccess();

    public abstract void onCybPrefetch();


}
