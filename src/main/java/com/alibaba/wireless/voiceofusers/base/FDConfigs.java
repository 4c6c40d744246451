package com.alibaba.wireless.voiceofusers.base;

import android.app.Activity;

import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;

import java.util.HashSet;
import java.util.Set;

/**
 * What feedback leaves out (pages by class name, MTOP APIs by name) and what a screenshot opens.
 */
public class FDConfigs {

    private final Set<String> ignoredActivities = new HashSet<String>();
    private final Set<String> ignoredApis = new HashSet<String>();
    private TriggerMgr.ITriggerLaunchCallback launchCallback;

    public FDConfigs ignoreActivity(Class<? extends Activity> activity) {
        return ignoreActivity(activity.getName());
    }

    public FDConfigs ignoreActivity(String activityName) {
        ignoredActivities.add(activityName);
        return this;
    }

    public FDConfigs ignoreMTOPAPI(String apiName) {
        ignoredApis.add(apiName);
        return this;
    }

    public FDConfigs triggerLaunchCallback(TriggerMgr.ITriggerLaunchCallback callback) {
        launchCallback = callback;
        return this;
    }

    public TriggerMgr.ITriggerLaunchCallback getTriggerLaunchCallback() {
        return launchCallback;
    }

    public boolean isActivityIgnored(String activityName) {
        return ignoredActivities.contains(activityName);
    }

    public boolean isAPIIgnored(String apiName) {
        return ignoredApis.contains(apiName);
    }
}
