/*
 * Times the opening of a page and reports it to AppMonitor. onActivityStart records a start time,
 * and the onCreate, onRenderBegin and onRenderFinish callbacks each store the milliseconds elapsed
 * since it. commit then sends those three values, with the page type as a dimension, under one
 * module and point. The constructor triggers registration with AppMonitor once per process, so
 * registration precedes any commit.
 */
package com.alibaba.wireless.winport.monitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;

import java.util.HashMap;
import java.util.Map;

public class WinportMonitor implements IPageLoadLifecycle {
    // 页面开始打开的时间戳
    private long mActivityStartTime = 0;
    /**
     * Offsets in milliseconds from mActivityStartTime; for example a start at 1000 and onCreate at
     * 1350 stores 350. Each stays 0 if its callback never runs, and if onActivityStart was never
     * called the start is 0, so the stored value is the absolute current time.
     */
    private long mCreateTime=0;
    private long mRenderBeginTime=0;
    private long mRenderFinishTime=0;

    /**
     * Module and point names used both for registration and for every commit.
     */
    public static String MONITOR_MODULE="Page_Winport";
    public static String MONITOR_POINT="EnterTime";
    // 页面创建，fragment初始化指标
    private static final String MONITOR_POINT_CREATE= "fragmentCreate";
    // 开始渲染
    private static final String MONITOR_POINT_RENDER_BEGIN= "renderBegin";
    // 渲染完成
    private static final String MONITOR_POINT_RENDER_FINISH= "renderFinish";


    /**
     * Process-wide flag, set after register returns, so later constructors skip registering again.
     */
    private static boolean initAppMonitor=false;
    private static final String[] MONITOR_MEASURES = new String[]{MONITOR_POINT_CREATE,MONITOR_POINT_RENDER_BEGIN,MONITOR_POINT_RENDER_FINISH};
    private static final String[] MONITOR_DIMENSIONS=new String[]{"winportType"};

    private DimensionValueSet mDimensionSet;
    public WinportMonitor(){
        initAppMonitor();
        mDimensionSet = DimensionValueSet.create();
    }
    // 记录页面开始打开的时间戳
    public void onActivityStart(){
        mActivityStartTime=System.currentTimeMillis();
    }
    //页面类型，默认h5
    private String mPageType="h5";

    public void setPageType(String pageType) {
        this.mPageType = pageType;
    }

    @Override
    public void onCreate() {
        mCreateTime=(System.currentTimeMillis()-mActivityStartTime);
        if(Global.isDebug()){
            Log.e("winport_dev","winport create :" + mCreateTime);
        }
    }

    @Override
    public void onRenderBegin() {
        mRenderBeginTime=(System.currentTimeMillis()-mActivityStartTime);
        if(Global.isDebug()){
            Log.e("winport_dev","winport render begin:" + mRenderBeginTime);
        }
    }

    @Override
    public void onRenderFinish() {
        mRenderFinishTime=(System.currentTimeMillis()-mActivityStartTime);
        if(Global.isDebug()){
            Log.e("winport_dev","winport render finish:" + mRenderFinishTime);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void commit(){
        // The dimension is written at commit time, so setPageType must run before commit to change
        // the reported type from the h5 default.
        mDimensionSet.setValue("winportType",mPageType);
        Map<String, Double> offsets = new HashMap<>();
        offsets.put(MONITOR_POINT_CREATE, (double)mCreateTime);
        offsets.put(MONITOR_POINT_RENDER_BEGIN, (double)mRenderBeginTime);
        offsets.put(MONITOR_POINT_RENDER_FINISH, (double)mRenderFinishTime);
        MeasureValueSet sets = MeasureValueSet.create();
        // All three measures are always sent, including ones whose callback never ran and are
        // still 0.
        for(String key:offsets.keySet()){
            sets.setValue(key, offsets.get(key));
            if(Global.isDebug()){
                Log.e("winport","monitor key:"+key + "value:"+offsets.get(key));
            }
        }
        AppMonitor.Stat.commit(MONITOR_MODULE,MONITOR_POINT,mDimensionSet,sets);
    }

    public static void initAppMonitor(){
        if(initAppMonitor){
            return;
        }
        // Registers the same dimension and measure names that commit fills in: one dimension and
        // three measures.
        DimensionSet dimensionSet = DimensionSet.create();
        for(String dimensionName:MONITOR_DIMENSIONS){
            dimensionSet.addDimension(dimensionName);
        }
        MeasureSet measureSet = MeasureSet.create();

        for(String name:MONITOR_MEASURES){
            measureSet.addMeasure(new Measure(name));
        }

        AppMonitor.register(MONITOR_MODULE,MONITOR_POINT,measureSet,dimensionSet);
        initAppMonitor=true;
    }
}
