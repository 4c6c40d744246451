/*
 * Collects startup timing in two forms: static timestamps, most of them kept from their first
 * nonzero write, and named durations queued through add. commit drains the queue under its lock
 * and logs each timestamp relative to mAppStartTime in debug builds. It then reports the durations
 * to AppMonitor under one module and point, with an install dimension. The measure schema is
 * registered once, on the first commit that has any measures, using the names in that batch.
 */
package com.alibaba.mro.init;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;

import java.util.HashSet;
import java.util.Set;

/**
 * 首页耗时统计工具
 */
public class AppInitMonitor {
    /**
     * Every debug delta in commit subtracts this; with start 1000 and mHomeActivityTime 1500 the
     * home activity line logs 500, and a timestamp still at 0 logs as a negative number.
     */
    public static long mAppStartTime;
    /**
     * Set on the first non-empty commit; register runs only while it is false, so later batches
     * reuse the first batch's measure names.
     */
    private static boolean init = false;
    /**
     * Pending measures; the set is also the lock for add and for the drain in commit. MeasureDO
     * keeps Object equality, so two entries with the same name are both kept.
     */
    private static Set<MeasureDO> mMeasureSet = new HashSet<>();
    private static final String MONITOR_MODULE = "init_task";
    private static final String MONITOR_POINT = "EnterTime";

    public static long mLauncherActivityTime;
    public static long mLauncherActivityFinishTime;
    public static long mHomeActivityTime;
    public static long mFragmentCreateTime;
    public static long initStartTime;
    public static long mHomeRenderTime;
    public static long mSplashDismissTime;
    public static long mPageConfigStartTime;
    public static long mPageConfigEndTime;

    public static boolean mFirstEnter = false;

    /**
     * Keeps only the first nonzero write: once the field is nonzero, later calls are ignored. The
     * next three setters follow the same rule, while a call with 0 leaves the field open for
     * another write.
     */
    public static void setPageConfigStartTime(long time) {
        if (mPageConfigStartTime == 0) {
            mPageConfigStartTime = time;
        }
    }

    public static void setPageConfigEndTime(long time) {
        if (mPageConfigEndTime == 0) {
            mPageConfigEndTime = time;
        }
    }

    public static void setSplashDismissTime(long time) {
        if (mSplashDismissTime == 0) {
            mSplashDismissTime = time;
        }
    }

    public static void setHomeRenderTime(long time) {
        if (mHomeRenderTime == 0) {
            mHomeRenderTime = time;
        }
    }

    public static void setFirstEnter(boolean firstEnter) {
        mFirstEnter = firstEnter;
    }

    public static void add(MeasureDO measure) {
        synchronized (mMeasureSet) {
            mMeasureSet.add(measure);
        }
    }

    public static void commit() {
        Set<MeasureDO> measureSet = null;
        synchronized (mMeasureSet) {
            // Copying and clearing inside one lock means a measure added during reporting goes
            // into the next batch and is neither lost nor sent twice.
            measureSet = new HashSet<>(mMeasureSet);
            mMeasureSet.clear();
        }
        if (Global.isDebug()) {
            for (MeasureDO measure : measureSet) {
                Log.d("INIT_SCHEDULR", "measure name:" + measure.name + " cast time:" + measure.castTime);
            }
            Log.d("INIT_SCHEDULR", "launcher activity create cast:" + (mLauncherActivityTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "launcher activity finish cast:" + (mLauncherActivityFinishTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home activity create cast:" + (mHomeActivityTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home fragment create cast:" + (mFragmentCreateTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config start cast:" + (mPageConfigStartTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config end cast:" + (mPageConfigEndTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home render cast:" + (mHomeRenderTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "splash dismiss cast:" + (mSplashDismissTime - mAppStartTime));
        }
        // For an empty batch nothing is registered or sent, and init stays false so a later batch
        // can still register.
        if (measureSet.size() <= 0) {
            return;
        }
        if (!init) {
            init = true;
            register(measureSet);
        }
        DimensionValueSet valueSet = DimensionValueSet.create();
        // The install dimension is the string form of mFirstEnter, "true" or "false".
        valueSet.setValue("install", String.valueOf(mFirstEnter));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (MeasureDO measure : measureSet) {
            measureValueSet.setValue(measure.name, measure.castTime);
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, valueSet, measureValueSet);
        measureSet.clear();
    }

    /**
     * Declares the install dimension and one Measure per name in the batch; commit calls it before
     * the first Stat.commit, so the point is declared with these names.
     */
    private static void register(Set<MeasureDO> measureSet) {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("install");

        MeasureSet measureValueSet = MeasureSet.create();
        for (MeasureDO measure : measureSet) {
            measureValueSet.addMeasure(new Measure(measure.name));
        }
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureValueSet, dimensionSet);
    }

    /**
     * A name and duration pair queued through add; castTime is reported as given, with no unit
     * conversion here.
     */
    public static class MeasureDO {
        public String name;
        public long castTime;

        public MeasureDO(String name, long castTime) {
            this.name = name;
            this.castTime = castTime;
        }
    }
}
