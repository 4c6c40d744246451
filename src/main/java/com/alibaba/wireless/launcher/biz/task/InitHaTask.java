/*
 * Startup task that syncs APM sampling switches from the SpaceX "apm_config" object into the
 * default SharedPreferences. The flags and rates are stored for later reads. In debug builds it
 * also calls AppMonitor.setSampling. The telescope values are scaled by 0.0001 and the other
 * sample rates by 0.01 before being compared with the stored values. All writes share one editor
 * and are committed once, and only if at least one value differs. Any exception, such as missing
 * config, skips the commit and leaves the stored values unchanged.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitHaTask extends TaggedTask {
    public InitHaTask(String tag) {
        super(tag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {

        if (Global.isDebug()) {
            // Sampling is changed only in debug builds; release builds keep AppMonitor's own
            // setting.
            AppMonitor.setSampling(10000);
        }

        final String bizGroup = LauncherParam.getParam("spacex_quality_biz_group", "com.alibaba.wireless.quality");

        setupBizError();
        initConfig(bizGroup);
    }

    private void initConfig(String bizGroup) {
        final SpacexService spacexService = SpacexServiceSupport.instance();
        try {
            // If the config is absent, the cast gives null and the next line throws. The catch
            // below then ends the method before anything is written.
            JSONObject configTObject = (JSONObject) spacexService.getData(bizGroup, "apm_config");
            // The integer is scaled by 0.0001, so 5000 becomes 0.5 and 1 becomes 0.0001, which
            // matches DEFAULT_SAMPLE. A missing key reads as 0 and gives 0.0.
            float sample = (float) (configTObject.getIntValue("telescope_sample") * 0.0001);
            boolean telescopeOpen = configTObject.getBoolean("telescope_switcher");
            boolean oomOpen = configTObject.getBoolean(OOM_SWITCHER);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
            boolean isChanged = false;
            SharedPreferences.Editor editor = preferences.edit();
            // Unset preferences count as open, OOM on and sample 0.0001, so a config with those
            // exact values causes no write.
            boolean open = preferences.getBoolean(TELESCOPE_SWITCHER, OPEN);
            boolean oom = preferences.getBoolean(OOM_SWITCHER, OPEN);
            float telescopeSample = preferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
            // If any of the three telescope values differs, all three are written together.
            if (open != telescopeOpen || oom != oomOpen || telescopeSample != sample) {
                editor.putBoolean(TELESCOPE_SWITCHER, telescopeOpen);
                editor.putBoolean(OOM_SWITCHER, oomOpen);
                editor.putFloat(TELESCOPE_SAMPLE, sample);
                isChanged = true;
            }
            //apm抽样率
            float globalSampleConfig = (float) (configTObject.getIntValue(GLOBAL_SAMPLE) * 0.01);
            // The rates below are percentages scaled by 0.01. With no stored value, a config of
            // 100 gives 1.0, equal to APM_DEFAULT_SAMPLE, so nothing is written; 50 gives 0.5 and
            // is written.
            float oldGlobalSample = preferences.getFloat(GLOBAL_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldGlobalSample != globalSampleConfig) {
                editor.putFloat(GLOBAL_SAMPLE, globalSampleConfig);
                isChanged = true;
            }

            // Each block below repeats the same compare-and-write step for its own key and sets
            // isChanged on any difference.
            float networkSampleConfig = (float) (configTObject.getIntValue(NETWORK_SAMPLE) * 0.01);
            float oldNetworkSample = preferences.getFloat(NETWORK_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldNetworkSample != networkSampleConfig) {
                editor.putFloat(NETWORK_SAMPLE, networkSampleConfig);
                isChanged = true;
            }

            float pageLoadSampleConfig = (float) (configTObject.getIntValue(PAGE_LOAD_SAMPLE) * 0.01);
            float oldPageLoadSample = preferences.getFloat(PAGE_LOAD_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldPageLoadSample != pageLoadSampleConfig) {
                editor.putFloat(PAGE_LOAD_SAMPLE, pageLoadSampleConfig);
                isChanged = true;
            }

            float imageProcessorSampleConfig = (float) (configTObject.getIntValue(IMAGE_PROCESSOR_SAMPLE) * 0.01);
            float oldImageProcessorSample = preferences.getFloat(IMAGE_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldImageProcessorSample != imageProcessorSampleConfig) {
                editor.putFloat(IMAGE_PROCESSOR_SAMPLE, imageProcessorSampleConfig);
                isChanged = true;
            }

            float networkProcessorSampleConfig = (float) (configTObject.getIntValue(NETWORK_PROCESSOR_SAMPLE) * 0.01);
            float oldNetworkProcessorSample = preferences.getFloat(NETWORK_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldNetworkProcessorSample != networkProcessorSampleConfig) {
                editor.putFloat(NETWORK_PROCESSOR_SAMPLE, networkProcessorSampleConfig);
                isChanged = true;
            }

            float weexProcessorSampleConfig = (float) (configTObject.getIntValue(WEEX_PROCESSOR_SAMPLE) * 0.01);
            float oldWeexProcessorSample = preferences.getFloat(WEEX_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldWeexProcessorSample != weexProcessorSampleConfig) {
                editor.putFloat(WEEX_PROCESSOR_SAMPLE, weexProcessorSampleConfig);
                isChanged = true;
            }

            float launchSampleConfig = (float) (configTObject.getIntValue(LAUNCHER_PROCESSOR_SAMPLE) * 0.01);
            float oldLaunchSample = preferences.getFloat(LAUNCHER_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            if (oldLaunchSample != launchSampleConfig) {
                editor.putFloat(LAUNCHER_PROCESSOR_SAMPLE, launchSampleConfig);
                isChanged = true;
            }

            if (isChanged) {
                // One synchronous commit covers every changed key, and it is skipped when nothing
                // differs.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These names are preference keys. OOM_SWITCHER is also read as the config key, while the
     * other sample names double as config keys for the 0.01-scaled rates.
     */
    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String TELESCOPE_SWITCHER = "switcher";
    private static final String OOM_SWITCHER = "oom_switcher";
    /**
     * Fallback telescope sample when none is stored; it equals a config value of 1 after scaling.
     */
    private static final float DEFAULT_SAMPLE = 0.0001f;
    private static final String GLOBAL_SAMPLE = "global_sample";
    private static final String NETWORK_SAMPLE = "network_sample";
    private static final String PAGE_LOAD_SAMPLE = "page_load_sample";
    private static final String IMAGE_PROCESSOR_SAMPLE = "image_processor_sample";
    private static final String NETWORK_PROCESSOR_SAMPLE = "network_processor_sample";
    private static final String WEEX_PROCESSOR_SAMPLE = "weex_processor_sample";
    private static final String LAUNCHER_PROCESSOR_SAMPLE = "launcher_sample";
    private static final boolean OPEN = true;
    /**
     * Fallback for every 0.01-scaled rate key, equal to a config value of 100.
     */
    private static final float APM_DEFAULT_SAMPLE = 1.0f;


    private void setupBizError(){

    }


}
