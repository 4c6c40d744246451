/*
 * Records one PrefetchX timing sample for AppMonitor. Construction registers the
 * Weex_PrefetchX/LoadTime point with dimensions url, api and method and measures time and wait.
 * addProperty and onStageWithTime then fill in values, and commit sends them together. Names
 * outside those two lists are ignored.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;

public class PrefetchXMonitor {
    //定义Measure集合,用于标记事件中变化的度量
    private static final String[] MONITOR_MEASURES = {Stages.time, Stages.wait};

    //定义Dimension集合,用于标记事件中需要统计哪些维度
    private static final String[] MONITOR_DIMENSIONS = {Dimensions.url, Dimensions.api, Dimensions.method};

    private static final String MONITOR_MODULE = "Weex_PrefetchX";
    private static final String MONITOR_POINT = "LoadTime";

    private boolean inited = false;

    private DimensionValueSet mDimensionSet;

    /**
     * Stage values keyed by name; recording a stage twice keeps the last value.
     */
    HashMap<String,Double> quotas = new HashMap();

    public static class Stages {
        public static final String time = "time";
        public static final String wait = "wait";
    }

    public static class Dimensions {
        public static final String url = "url";
        public static final String api = "api";
        public static final String method = "method";
    }

    public PrefetchXMonitor() {
        init();
    }

    /**
     * Init monitor
     */
    private void init() {
        // inited is per instance and init runs only from the constructor, so each new monitor
        // registers the point again while holding the AliApmMonitor class lock.
        synchronized (AliApmMonitor.class) {
            if (inited) {
                return;
            }
            inited = true;

            mDimensionSet = DimensionValueSet.create();
            // The description string gains names only in debuggable builds and is logged only when
            // Global.isDebug is true.
            StringBuilder sb = new StringBuilder("AliAPM维度集:");
            DimensionSet mDimensions = DimensionSet.create();
            for (String dimension : MONITOR_DIMENSIONS) {
                mDimensions.addDimension(dimension);
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(dimension).append("||");
                }
            }
            sb.append("AliAPM指标集:");
            MeasureSet mMeasures = MeasureSet.create();
            for (String measure : MONITOR_MEASURES) {
                mMeasures.addMeasure(new Measure(measure));
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(measure);
                }
            }
            if (Global.isDebug()) {
                Log.d("__prefetchx__", sb.toString());
            }
            AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, mMeasures, mDimensions);
        }
    }

    /**
     * Check if the stage exists
     *
     * @param stage stage
     * @return true if this stage exists else false.
     */
    public boolean containsStage(final String stage) {
        for (int i = 0; i < MONITOR_MEASURES.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_MEASURES[i])) {
                if (MONITOR_MEASURES[i].equals(stage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if the dimension exists
     *
     * @param dimension dimension
     * @return true if this dimension exists else false.
     */
    public boolean containsDimension(final String dimension) {
        for (int i = 0; i < MONITOR_DIMENSIONS.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_DIMENSIONS[i])) {
                if (MONITOR_DIMENSIONS[i].equals(dimension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Store time consumption of this stage
     *
     * @param stage stage
     * @param time  time the stage consumed
     */
    public void onStageWithTime(final String stage, final double time) {
            if (containsStage(stage)) {
                quotas.put(stage,time);
            }
    }

    /**
     * Store the property of this dimension
     *
     * @param key   the name of the dimension
     * @param value the value of this dimension
     */
    public void addProperty(final String key, final String value) {
            if (containsDimension(key)) {
                if (mDimensionSet != null) {
                    mDimensionSet.setValue(key, value);
                }
            }
    }

    /**
     * Sends every stored stage with the dimension values set so far; stages never recorded are
     * absent from the measure set.
     */
    public void commit() {
        if (!inited) {
            return;
        }

        if (mDimensionSet == null) {
            return;
        }
        MeasureValueSet mMeasureValues = MeasureValueSet.create();
        for (String key : quotas.keySet()){
            mMeasureValues.setValue(key,quotas.get(key));
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, mMeasureValues);
    }
}
