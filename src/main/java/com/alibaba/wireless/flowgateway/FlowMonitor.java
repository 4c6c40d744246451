/*
 * Times one launch in phases as a process-wide singleton. Paired start and end hooks, called from
 * FlowOpenActivity and FlowRouter, record wall-clock timestamps. onPageRenderEnd triggers commit,
 * which registers the AppMonitor measure set on first use. For deep-link launches it then reports
 * each phase as end minus start, tagged with a coldBoot dimension. Each commit clears coldBoot, so
 * later commits in the same process count as warm starts. Hooks must fire in launch order; a
 * timestamp that was never set stays 0, and its phase then reports a nonsensical duration.
 */
package com.alibaba.wireless.flowgateway;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Log;

public class FlowMonitor {

    private static FlowMonitor mInstance;
    /**
     * Starts true. It is cleared by setColdBoot(false) from FlowOpenActivity.onNewIntent and again
     * at the end of every commit.
     */
    private boolean coldBoot = true;//true冷启动，false热启动
    /**
     * Guards the one-time AppMonitor.register in init, which has to precede Stat.commit.
     */
    private boolean isInit = false;

    private long huDongStartTime;
    private long huDongEndTime;

    private long taskNavStartTime;
    private long taskNavEndTime;

    private long taskUTStartTime;
    private long taskUTEndTime;

    private long taskWeexStartTime;
    private long taskWeexEndTime;

    private long taskWindvaneStartTime;
    private long taskWindvaneEndTime;

    private DimensionSet mDimenSet;
    private MeasureSet mMeasureSet;

    private long appLaunchStartTime;
    private long appLaunchEndTime;

    private long appParseStartTime;
    private long appParseEndTime;

    private long appNavStartTime;
    private long appNavEndTime;

    private long pageRenderStartTime;
    private long pageRenderEndTime;

    private static final String MONITOR_MODULE = "FlowGateWay";
    private static final String MONITOR_POINT = "flowTime";

    private static final String FLOW_TOTAL_TIME = "total_time";
    private static final String APP_LAUNCH_TIME = "appLaunchTime";
    private static final String APP_PARSE_TIME = "appParseTime";
    private static final String APP_TASK_TIME_NAV = "appTaskTimeNav";
    private static final String APP_TASK_TIME_UT = "appTaskTimeUT";
    private static final String APP_TASK_TIME_WEEX = "appTaskTimeWeex";
    private static final String APP_TASK_TIME_WIND = "appTaskTimeWind";
    private static final String APP_TASK_TIME_HUdong = "appTaskTimeHUdong";
    private static final String APP_NAV_TIME = "appNavTime";
    private static final String PAGE_HUDONG_TIME = "hudong_time";
    private static final String PAGE_RENDER_TIME = "page_render_finish_time";

    private boolean deepLink;
    private String url;

    /**
     * One dimension set reused by every commit; each commit overwrites its coldBoot value.
     */
    private DimensionValueSet dimensionValueSet = DimensionValueSet.create();


    private FlowMonitor() {
    }

    /**
     * Lazy creation with double-checked locking on the class, so concurrent first callers share
     * one instance.
     */
    public static FlowMonitor getInstance() {
        if (mInstance == null) {
            synchronized (FlowMonitor.class) {
                if (mInstance == null) {
                    mInstance = new FlowMonitor();
                }
            }
        }
        return mInstance;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColdBoot(boolean coldBoot) {
        this.coldBoot = coldBoot;
    }

    /**
     * appLaunch
     */
    public void onAppLaunch() {
        appLaunchStartTime = System.currentTimeMillis();
    }

    /**
     * Called from checkAction. A cold total is measured from appLaunchStartTime, while a warm
     * total is measured from this timestamp instead.
     */
    public void onAppLaunchEnd() {
        appLaunchEndTime = System.currentTimeMillis();
    }

    /**
     * appParse
     */
    public void onAppParseStart() {
        appParseStartTime = System.currentTimeMillis();
    }

    public void onAppParseEnd() {
        appParseEndTime = System.currentTimeMillis();
    }

    /**
     * appTask
     */
    public void onTaskNavStart() {
        taskNavStartTime = System.currentTimeMillis();
    }

    /**
     * Closes the nav window and opens the user_track window. In checkAction each stamp sits
     * between two InitScheduler jobs, so every pair brackets one job.
     */
    public void onTaskUTStart() {
        taskNavEndTime = System.currentTimeMillis();
        taskUTStartTime = System.currentTimeMillis();
    }

    /**
     * Both stamps are set to now; onTaskEnd overwrites the end later, so the span covers the
     * alisdk, wing, touch and popLayer jobs.
     */
    public void onTaskHudongStart() {
        huDongStartTime = System.currentTimeMillis();
        huDongEndTime = System.currentTimeMillis();
    }

    public void onTaskWeexStart() {
        // Closes the user_track window and opens the weex window.
        taskUTEndTime = System.currentTimeMillis();
        taskWeexStartTime = System.currentTimeMillis();
    }

    /**
     * Closes the weex window and opens the windvane window.
     */
    public void onTaskWindStart() {
        taskWeexEndTime = System.currentTimeMillis();
        taskWindvaneStartTime = System.currentTimeMillis();
    }

    public void onTaskEnd() {
        huDongEndTime = System.currentTimeMillis();
    }

    /**
     * appNav
     */
    public void onAppNavStart() {
        appNavStartTime = System.currentTimeMillis();
    }

    public void onAppNavEnd() {
        appNavEndTime = System.currentTimeMillis();
    }

    /**
     * 页面渲染完成
     */
    public void onPageRenderStart() {
        pageRenderStartTime = System.currentTimeMillis();
    }

    /**
     * Reaching the rendered page is the point at which the whole launch is reported.
     */
    public void onPageRenderEnd() {
        pageRenderEndTime = System.currentTimeMillis();
        commit();
    }

    /**
     * Builds a measure value set from the stored timestamps and submits it, but only for deep-link
     * launches.
     */
    private void commit() {
        if (!isInit) {
            init();
            isInit = true;
        }

        dimensionValueSet.setValue("coldBoot", String.valueOf(coldBoot));
        MeasureValueSet mMeasureValueSet = MeasureValueSet.create();

        // For a launch that is not a deep link nothing is submitted, but coldBoot is still cleared
        // below.
        if (deepLink) {
            if (coldBoot) {
                // Cold total spans the whole launch, for example appLaunchStartTime 1000 and
                // pageRenderEndTime 3500 give 2500 ms.
                mMeasureValueSet.setValue(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchStartTime);
                log(FLOW_TOTAL_TIME, (pageRenderEndTime - appLaunchStartTime));

                mMeasureValueSet.setValue(APP_LAUNCH_TIME, appLaunchEndTime - appLaunchStartTime);
                log(APP_LAUNCH_TIME, (appLaunchEndTime - appLaunchStartTime));
            } else {
                // Warm start: onAppLaunch is not part of this path, so the total runs from
                // onAppLaunchEnd and launch time is reported as 0.
                mMeasureValueSet.setValue(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchEndTime);
                log(FLOW_TOTAL_TIME, (pageRenderEndTime - appLaunchEndTime));

                mMeasureValueSet.setValue(APP_LAUNCH_TIME, 0.0);
                log(APP_LAUNCH_TIME, 0.0);
            }

            mMeasureValueSet.setValue(APP_PARSE_TIME, appParseEndTime - appParseStartTime);
            log(APP_PARSE_TIME, (appParseEndTime - appParseStartTime));

            mMeasureValueSet.setValue(APP_TASK_TIME_NAV, taskNavEndTime - taskNavStartTime);
            log(APP_TASK_TIME_NAV, (taskNavEndTime - taskNavStartTime));

            mMeasureValueSet.setValue(APP_TASK_TIME_UT, taskUTEndTime - taskUTStartTime);
            log(APP_TASK_TIME_UT, (taskUTEndTime - taskUTStartTime));

            mMeasureValueSet.setValue(APP_TASK_TIME_WEEX, taskWeexEndTime - taskWeexStartTime);
            log(APP_TASK_TIME_WEEX, (taskWeexEndTime - taskWeexStartTime));

            mMeasureValueSet.setValue(APP_TASK_TIME_HUdong, huDongEndTime - huDongStartTime);
            log(APP_TASK_TIME_HUdong, (huDongEndTime - huDongStartTime));

            mMeasureValueSet.setValue(APP_NAV_TIME, appNavEndTime - appNavStartTime);
            log(APP_NAV_TIME, (appNavEndTime - appNavStartTime));

            mMeasureValueSet.setValue(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);
            log(PAGE_RENDER_TIME, (pageRenderEndTime - pageRenderStartTime));

            mMeasureValueSet.setValue(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);
            log(PAGE_RENDER_TIME, (pageRenderEndTime - pageRenderStartTime));

            AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dimensionValueSet, mMeasureValueSet);
        }

        // Any later launch in this process is treated as warm unless coldBoot is set back to true.
        coldBoot = false;
    }


    /**
     * Declares the module, point, measure names and the single "coldBoot" dimension to AppMonitor;
     * commit calls it once, before the first submission.
     */
    private void init() {
        mDimenSet = DimensionSet.create();
        mMeasureSet = MeasureSet.create();

        mDimenSet.addDimension("coldBoot");

        mMeasureSet.addMeasure(FLOW_TOTAL_TIME);
        mMeasureSet.addMeasure(APP_LAUNCH_TIME);
        mMeasureSet.addMeasure(APP_PARSE_TIME);
        mMeasureSet.addMeasure(APP_TASK_TIME_NAV);
        mMeasureSet.addMeasure(APP_TASK_TIME_UT);
        mMeasureSet.addMeasure(APP_TASK_TIME_WEEX);
        mMeasureSet.addMeasure(APP_TASK_TIME_WIND);
        mMeasureSet.addMeasure(APP_NAV_TIME);
        mMeasureSet.addMeasure(PAGE_RENDER_TIME);

        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, mMeasureSet, mDimenSet);
    }

    /**
     * Writes each reported value to the debug log as "key : value".
     */
    private void log(String key, double value) {
        Log.d("FlowMonitor", key + " : " + value);
    }
}
