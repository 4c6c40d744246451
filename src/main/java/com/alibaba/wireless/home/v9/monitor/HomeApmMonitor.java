/*
 * Measures home-page startup. Lifecycle hooks stamp wall-clock times, and when launch turns
 * interactive, onHomeFragmentInteractive notifies waiting listeners and commit turns the stamps
 * into stage durations. commit registers the metric sets on first use, commits one stat record
 * tagged with the first-launch flag, and hands every logged value plus the view-cache flag to
 * LaunchPerformance. The constructor runs once through the holder singleton and subscribes to the
 * launch-interactive callback and to page-change events, where the home page's event 1 sets the
 * start-draw stamp. A stamp that was never set stays 0, so differences that use it come out huge
 * or negative.
 */
package com.alibaba.wireless.home.v9.monitor;

import androidx.annotation.WorkerThread;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.launch.LaunchPerformance;
import com.taobao.application.common.Apm;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页 apm
 */
public class HomeApmMonitor {

    private static final String TAG = "HomeApmMonitor";
    private static final String MONITOR_MODULE = "V9HomeMonitor";
    private static final String MONITOR_POINT = "HomeTimeCost";
    /**
     * Callbacks waiting for the interactive moment; the list is emptied once that moment is
     * reached, and listeners added after it are called at once.
     */
    ArrayList<HomeInteractiveListener> listeners = new ArrayList<HomeInteractiveListener>();
    private DimensionSet mDimenSet;
    private MeasureSet mMeasureSet;

    /**
     * Gathers every value passed to log(String,double), the view-cache flag and anything from
     * putUploadMap; commit hands it all to LaunchPerformance.
     */
    private HashMap<String,String> uploadMap = new HashMap<>();

    /**
     * Keeps init to the first commit only.
     */
    private boolean isInit = false;
    private boolean homeViewCache = false;

    boolean isInteractive = false;

    private static final String WRAPPER_INIT = "wrapperInitCost";
    private static final String HOME_FRAGMENT_INIT = "homeFragmentInitCost";
    private static final String HOME_TAB_FRAGMENT_INIT = "homeMainTabInitCost";
    private static final String HOME_COMPONENT_RENDER = "homeComponentRender";
    private static final String HOME_TOTAL_TIME = "homeTotalCost";
    private static final String HOME_CACHE_BIND_FINISH = "homeCacheBindFinish";

    private static final String HOME_TAB_PROTOCAL_PARSE = "homeMainTabProtocalParse";


    private static final String APP_INIT_TIME = "appInitTaskTime";

    private static final String APP_INTERACTIVE_TIME = "appInteractiveCost";

    private long homeWrapperOnCreateTime;
    private long homeFragmentOnCreateTime;
    private long homeFragmentStartDrawTime;
    private long homeFragmentInteractiveTime;


    private long homeCacheBindFinishTime;

    private long homeTabRenderCacheTime;

    private long homeTabRenderSuccessTime;

    private long appStartTime;

    /**
     * Start times from page event 0, keyed by page name; an entry is removed at event 3 after its
     * elapsed time is logged, so a page that never reaches event 3 stays here.
     */
    private HashMap<String,Long> pageList = new HashMap<String,Long>();

    /**
     * Only this page name's event 1 sets homeFragmentStartDrawTime.
     */
    private String homePageName = "com.alibaba.wireless.home.v9.V9HomeFragment";

    public HomeApmMonitor(){
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
            @Override
            public void onLaunchInteractive() {
                // Each launch-interactive callback re-stamps the interactive time and commits
                // again.
                onHomeFragmentInteractive();
            }

            @Override
            public void onLaunchCompleted() {

            }

            @Override
            public void onLaunchSKIInteractive() {

            }
        });
        ApmImpl.instance().addPageListener(new Apm.OnPageListener(){


            @Override
            public void onPageChanged(String pageName, int event, long time) {
                // Event 0 stores the page's time, and event 3 logs the gap from it: times 1000 and
                // 1850 give a cost of 850. Events 1 and 2 are only logged, except that event 1 for
                // the home page also stamps the draw time.
                if(event == 0){
                    pageList.put(pageName,time);
                    log("pageName " + pageName + " , init time: " + time);
                } else if(event == 3){
                    if(pageList.containsKey(pageName)) {
                        long last = pageList.get(pageName);
                        long cost = time - last;
                        pageList.remove(pageName);
                        log("pageName " + pageName + " , interractive time: " + time + " totalCast: " + cost);
                    }
                } else if(event == 1){
                    log("pageName " + pageName + " , start draw : " + time);
                    if(pageName.equals(homePageName)){
                        // The draw stamp comes from System.currentTimeMillis, not from the time
                        // this event reports.
                        onHomeFragmentStartDraw();
                    }
                } else if(event == 2){
                    log("pageName " + pageName + " , visible : " + time);
                }
            }
        });
    }

    /**
     * Each measure is the gap between two stamps: a wrapper created at 1000 and a fragment created
     * at 1120 give wrapperInitCost 120. The chain runs wrapper create, fragment create, start
     * draw, tab cache render, tab render success, interactive, so the five stage values add up to
     * homeTotalCost.
     */
    private void commit() {
        // Registers the measure and dimension sets once, before the first stat is committed.
        if (!isInit) {
            init();
            isInit = true;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("home","home");
        dimensionValueSet.setValue("isFirstLaunch",String.valueOf(GlobalStats.isFirstLaunch));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(HomeApmMonitor.WRAPPER_INIT,homeFragmentOnCreateTime - homeWrapperOnCreateTime);
        log(HomeApmMonitor.WRAPPER_INIT,homeFragmentOnCreateTime - homeWrapperOnCreateTime);
        measureValueSet.setValue(HomeApmMonitor.HOME_FRAGMENT_INIT,homeFragmentStartDrawTime - homeFragmentOnCreateTime);
        log(HomeApmMonitor.HOME_FRAGMENT_INIT,homeFragmentStartDrawTime - homeFragmentOnCreateTime);
        measureValueSet.setValue(HomeApmMonitor.HOME_TAB_FRAGMENT_INIT,homeTabRenderCacheTime - homeFragmentStartDrawTime);
        log(HomeApmMonitor.HOME_TAB_FRAGMENT_INIT,homeTabRenderCacheTime - homeFragmentStartDrawTime);
        measureValueSet.setValue(HomeApmMonitor.HOME_TAB_PROTOCAL_PARSE,homeTabRenderSuccessTime - homeTabRenderCacheTime);
        log(HomeApmMonitor.HOME_TAB_PROTOCAL_PARSE,homeTabRenderSuccessTime - homeTabRenderCacheTime);
        measureValueSet.setValue(HomeApmMonitor.HOME_COMPONENT_RENDER,homeFragmentInteractiveTime - homeTabRenderSuccessTime);
        log(HomeApmMonitor.HOME_COMPONENT_RENDER,homeFragmentInteractiveTime - homeTabRenderSuccessTime);

        measureValueSet.setValue(HomeApmMonitor.HOME_TOTAL_TIME, homeFragmentInteractiveTime - homeWrapperOnCreateTime);
        log(HomeApmMonitor.HOME_TOTAL_TIME, homeFragmentInteractiveTime - homeWrapperOnCreateTime);

        // Measured from fragment creation rather than from the previous stage, so it lies outside
        // the five-stage sum.
        measureValueSet.setValue(HomeApmMonitor.HOME_CACHE_BIND_FINISH, homeCacheBindFinishTime - homeFragmentOnCreateTime);
        log(HomeApmMonitor.HOME_CACHE_BIND_FINISH, homeCacheBindFinishTime - homeFragmentOnCreateTime);

        // These two values and the device values below reach only uploadMap and the log, not the
        // committed stat, because init does not declare them as measures.
        log(HomeApmMonitor.APP_INIT_TIME,homeWrapperOnCreateTime - appStartTime);
        log(HomeApmMonitor.APP_INTERACTIVE_TIME,homeFragmentInteractiveTime - appStartTime);

        float deviceScore = AliHardware.getDeviceScore();
        int deviceLevel = AliHardware.getDeviceLevel();

        log("deviceScore",deviceScore);
        log("deviceLevel",deviceLevel);

        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT,
                dimensionValueSet, measureValueSet);

        // Written last, so LaunchPerformance receives the view-cache flag together with every
        // value logged above.
        uploadMap.put("HomeViewCache",String.valueOf(homeViewCache));
        LaunchPerformance.putAll(uploadMap);
    }

    /**
     * Entries are sent with the next commit; a key equal to a logged measure name is overwritten
     * there.
     */
    public void putUploadMap(String key,String value){
        uploadMap.put(key,value);
    }

    public void setHomeViewCache(boolean homeViewCache) {
        this.homeViewCache = homeViewCache;
    }

    private static final String HOME_RENDER_FINISH_DELAY = "HOME_RENDER_FINISH_DELAY";

    private static final int MESSAGE_RENDER_FINISH_DELAY = 41378;
    /**
     * Each on... stamp method just records System.currentTimeMillis, so a call repeated later
     * moves that stage's boundary.
     */
    public void onHomeWrapperOnCreate(){
        homeWrapperOnCreateTime = System.currentTimeMillis();
    }

    public void onHomeFragmentOnCreate(){
        homeFragmentOnCreateTime = System.currentTimeMillis();
    }

    public void onHomeBindCacheDataFinish(){
        homeCacheBindFinishTime = System.currentTimeMillis();
    }

    public void onHomeFragmentStartDraw(){
        homeFragmentStartDrawTime = System.currentTimeMillis();
    }

    public void onHomeTabCacheRender(){
        homeTabRenderCacheTime = System.currentTimeMillis();
    }

    public void onHomeTabRenderSuccess(){
        homeTabRenderSuccessTime = System.currentTimeMillis();
    }

    /**
     * Listeners run on the calling thread while the lock is held, before isInteractive is set.
     * Clearing the list afterwards means each queued listener is called once, and commit also runs
     * under the same lock.
     */
    public synchronized void onHomeFragmentInteractive(){
        homeFragmentInteractiveTime = System.currentTimeMillis();
        if(listeners != null){
            for (int i = 0;i < listeners.size();i++){
                listeners.get(i).onHomeInteractive();
            }
        }
        isInteractive = true;
        listeners.clear();
        commit();
    }

    public void onAppStart(){
        appStartTime = System.currentTimeMillis();
    }


    public interface HomeInteractiveListener{
        @WorkerThread
        void onHomeInteractive();
    }

    /**
     * Sharing the lock with onHomeFragmentInteractive means a listener is either queued before
     * that call and invoked by it, or added after it and invoked right here.
     */
    public synchronized void addHomeInteractiveListener(HomeInteractiveListener listener){
        if(isInteractive){
            listener.onHomeInteractive();
        } else {
            listeners.add(listener);
        }
    }

    /**
     * Declares the same two dimensions and seven measures that commit fills in.
     */
    private void init() {
        mDimenSet = DimensionSet.create();
        mMeasureSet = MeasureSet.create();
        mDimenSet.addDimension("home");
        mDimenSet.addDimension("isFirstLaunch");

        mMeasureSet.addMeasure(HomeApmMonitor.WRAPPER_INIT);
        mMeasureSet.addMeasure(HomeApmMonitor.HOME_FRAGMENT_INIT);
        mMeasureSet.addMeasure(HomeApmMonitor.HOME_TAB_FRAGMENT_INIT);
        mMeasureSet.addMeasure(HomeApmMonitor.HOME_TAB_PROTOCAL_PARSE);
        mMeasureSet.addMeasure(HomeApmMonitor.HOME_COMPONENT_RENDER);
        mMeasureSet.addMeasure(HomeApmMonitor.HOME_TOTAL_TIME);

        mMeasureSet.addMeasure(HomeApmMonitor.HOME_CACHE_BIND_FINISH);
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, mMeasureSet, mDimenSet);
    }

    /**
     * The holder class is initialized on the first call, so the constructor and its listener
     * registrations run once, at that moment.
     */
    public static HomeApmMonitor getInstance(){
        return SingletonContainer.sInstance;
    }

    private static class SingletonContainer{
        private static HomeApmMonitor sInstance = new HomeApmMonitor();
    }

    public void log(String s) {
        Log.i(TAG, s);
    }

    /**
     * Stores the value as text under key, replacing any earlier value, and writes it to the info
     * log; an int widens to double, so deviceLevel 3 is stored as "3.0".
     */
    private void log (String key,double value){
        uploadMap.put(key,String.valueOf(value));
        Log.i(TAG, "TIME COST ："+ "  " + key + " : " + value);
    }
}
