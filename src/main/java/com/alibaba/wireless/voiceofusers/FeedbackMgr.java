package com.alibaba.wireless.voiceofusers;

import android.app.Application;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.AppPagePathMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.BasicMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.DiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.PageExtraDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.ScreenshotMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.WindvaneMonitor;

/**
 * The screenshot feedback SDK: start() sets it up once with its configs; after that it follows the
 * activities, gathers reports from its monitors, starts feedback from screenshots and sends
 * reports on. getInstance() is null until started.
 */
public class FeedbackMgr {

    private static FeedbackMgr sInstance;

    private final Application mContext;
    private final FDConfigs mConfigs;
    private final ActivityMgr mActivityMgr;
    private final MonitorMgr mMonitorMgr;
    private final TriggerMgr mTriggerMgr;
    private final SDKMgr mSDKMgr;

    private FeedbackMgr(Application context, FDConfigs configs) {
        mContext = context;
        mConfigs = configs;
        mActivityMgr = new ActivityMgr(context);
        mMonitorMgr = new MonitorMgr(mActivityMgr);
        mTriggerMgr = new TriggerMgr(configs, mActivityMgr);
        mSDKMgr = new SDKMgr(context, mMonitorMgr);
    }

    public static synchronized void start(Application context, FDConfigs configs, ServiceConfig serviceConfig) {
        if (sInstance != null) {
            return;
        }
        sInstance = new FeedbackMgr(context, configs);
        MonitorMgr monitors = sInstance.mMonitorMgr;
        monitors.addGlobalMonitor(new BasicMonitor(context));
        monitors.addGlobalMonitor(new AppPagePathMonitor(context));
        monitors.addGlobalMonitor(new ScreenshotMonitor(context));
        monitors.addGlobalMonitor(new MTOPMonitor(context));
        monitors.addGlobalMonitor(new WindvaneMonitor(context));
        monitors.addGlobalMonitor(new DiagnoseMonitor(context));
        monitors.addGlobalMonitor(new PageExtraDiagnoseMonitor(context));
        sInstance.mTriggerMgr.start();
    }

    public static FeedbackMgr getInstance() {
        return sInstance;
    }

    public static void addGlobalMonitor(IPageMonitor monitor) {
        if (sInstance != null) {
            sInstance.mMonitorMgr.addGlobalMonitor(monitor);
        }
    }

    public static void addPageMonitor(IPageMonitor monitor) {
        if (sInstance != null) {
            sInstance.mMonitorMgr.addPageMonitor(monitor);
        }
    }

    public static void addPageMonitor(IPageDiagnoseMonitor monitor) {
        if (sInstance != null) {
            sInstance.mMonitorMgr.addPageMonitor(monitor);
        }
    }

    public Application getContext() {
        return mContext;
    }

    public FDConfigs getConfigs() {
        return mConfigs;
    }

    public ActivityMgr getActivityMgr() {
        return mActivityMgr;
    }

    public MonitorMgr getMonitor() {
        return mMonitorMgr;
    }

    public SDKMgr getSDK() {
        return mSDKMgr;
    }
}
